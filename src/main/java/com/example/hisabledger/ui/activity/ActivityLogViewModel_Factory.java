/*
 * Builds ActivityLogViewModel for Dagger from eight providers: the activity, transaction, contact,
 * recurring, product and admin repositories, the settings store and an Android Context. The
 * constructor and create() only keep the providers, and nothing is resolved until get(). get()
 * pulls one value from each provider and hands them to newInstance. newInstance is the single
 * place that calls the view model's constructor, so both paths stay in step when its parameters
 * change.
 */
package com.example.hisabledger.ui.activity;

import android.content.Context;

import com.example.hisabledger.data.SettingsDataStore;
import com.example.hisabledger.domain.repository.ActivityRepository;
import com.example.hisabledger.domain.repository.AdminRepository;
import com.example.hisabledger.domain.repository.ContactRepository;
import com.example.hisabledger.domain.repository.ProductRepository;
import com.example.hisabledger.domain.repository.RecurringRepository;
import com.example.hisabledger.domain.repository.TransactionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ActivityLogViewModel_Factory implements Factory<ActivityLogViewModel> {
  private final Provider<ActivityRepository> activityRepositoryProvider;

  private final Provider<TransactionRepository> transactionRepositoryProvider;

  private final Provider<ContactRepository> contactRepositoryProvider;

  private final Provider<RecurringRepository> recurringRepositoryProvider;

  private final Provider<ProductRepository> productRepositoryProvider;

  private final Provider<AdminRepository> adminRepositoryProvider;

  private final Provider<SettingsDataStore> settingsDataStoreProvider;

  /**
   * Whichever Context this provider's binding supplies is passed unchanged to the view model
   * constructor.
   */
  private final Provider<Context> contextProvider;

  public ActivityLogViewModel_Factory(Provider<ActivityRepository> activityRepositoryProvider,
      Provider<TransactionRepository> transactionRepositoryProvider,
      Provider<ContactRepository> contactRepositoryProvider,
      Provider<RecurringRepository> recurringRepositoryProvider,
      Provider<ProductRepository> productRepositoryProvider,
      Provider<AdminRepository> adminRepositoryProvider,
      Provider<SettingsDataStore> settingsDataStoreProvider, Provider<Context> contextProvider) {
    // Only references are stored here and no provider is called, so building the factory never
    // triggers construction of any repository.
    this.activityRepositoryProvider = activityRepositoryProvider;
    this.transactionRepositoryProvider = transactionRepositoryProvider;
    this.contactRepositoryProvider = contactRepositoryProvider;
    this.recurringRepositoryProvider = recurringRepositoryProvider;
    this.productRepositoryProvider = productRepositoryProvider;
    this.adminRepositoryProvider = adminRepositoryProvider;
    this.settingsDataStoreProvider = settingsDataStoreProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public ActivityLogViewModel get() {
    // Every provider is resolved on each call, in the constructor's parameter order, and a new
    // view model results each time. The dependencies themselves are new or shared according to
    // their own scopes. Adding a dependency means changing the field list, both signatures and
    // this argument list together, because the arguments are matched by position.
    return newInstance(activityRepositoryProvider.get(), transactionRepositoryProvider.get(), contactRepositoryProvider.get(), recurringRepositoryProvider.get(), productRepositoryProvider.get(), adminRepositoryProvider.get(), settingsDataStoreProvider.get(), contextProvider.get());
  }

  public static ActivityLogViewModel_Factory create(
      Provider<ActivityRepository> activityRepositoryProvider,
      Provider<TransactionRepository> transactionRepositoryProvider,
      Provider<ContactRepository> contactRepositoryProvider,
      Provider<RecurringRepository> recurringRepositoryProvider,
      Provider<ProductRepository> productRepositoryProvider,
      Provider<AdminRepository> adminRepositoryProvider,
      Provider<SettingsDataStore> settingsDataStoreProvider, Provider<Context> contextProvider) {
    // Static counterpart of the constructor, taking the same eight providers in the same order.
    return new ActivityLogViewModel_Factory(activityRepositoryProvider, transactionRepositoryProvider, contactRepositoryProvider, recurringRepositoryProvider, productRepositoryProvider, adminRepositoryProvider, settingsDataStoreProvider, contextProvider);
  }

  public static ActivityLogViewModel newInstance(ActivityRepository activityRepository,
      TransactionRepository transactionRepository, ContactRepository contactRepository,
      RecurringRepository recurringRepository, ProductRepository productRepository,
      AdminRepository adminRepository, SettingsDataStore settingsDataStore, Context context) {
    // Takes dependencies that are already resolved, so callers holding instances rather than
    // providers can build the view model directly.
    return new ActivityLogViewModel(activityRepository, transactionRepository, contactRepository, recurringRepository, productRepository, adminRepository, settingsDataStore, context);
  }
}
