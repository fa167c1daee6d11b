/*
 * Builds SettingsViewModel by resolving nine providers and passing the results to its constructor.
 * The constructor only stores the providers, and nothing is resolved until get(). get() calls each
 * provider once, in parameter order, and forwards the values to newInstance. create() is the
 * static wiring entry, and newInstance is the direct one for callers that already hold every
 * dependency. Each get() returns a new SettingsViewModel, while reuse of the dependencies
 * themselves is left to each provider's scope.
 */
package com.example.hisabledger.ui.settings;

import com.example.hisabledger.data.SettingsDataStore;
import com.example.hisabledger.data.local.DatabaseManager;
import com.example.hisabledger.domain.repository.ContactRepository;
import com.example.hisabledger.domain.repository.SectionRepository;
import com.example.hisabledger.domain.repository.TransactionRepository;
import com.example.hisabledger.domain.usecase.GetAllCurrenciesUseCase;
import com.example.hisabledger.domain.usecase.StartRealtimeSyncUseCase;
import com.example.hisabledger.domain.usecase.StopRealtimeSyncUseCase;
import com.google.firebase.auth.FirebaseAuth;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SettingsViewModel_Factory implements Factory<SettingsViewModel> {
  /**
   * Each field matches one SettingsViewModel constructor parameter in the same position. Adding a
   * dependency means changing the fields, the constructor, create(), get() and newInstance
   * together.
   */
  private final Provider<SettingsDataStore> settingsDataStoreProvider;

  private final Provider<ContactRepository> contactRepositoryProvider;

  private final Provider<TransactionRepository> transactionRepositoryProvider;

  private final Provider<SectionRepository> sectionRepositoryProvider;

  private final Provider<DatabaseManager> databaseManagerProvider;

  /**
   * The FirebaseAuth instance is passed through untouched, like every other dependency. This
   * factory never reads or configures it.
   */
  private final Provider<FirebaseAuth> authProvider;

  private final Provider<StartRealtimeSyncUseCase> startRealtimeSyncUseCaseProvider;

  private final Provider<StopRealtimeSyncUseCase> stopRealtimeSyncUseCaseProvider;

  private final Provider<GetAllCurrenciesUseCase> getAllCurrenciesUseCaseProvider;

  public SettingsViewModel_Factory(Provider<SettingsDataStore> settingsDataStoreProvider,
      Provider<ContactRepository> contactRepositoryProvider,
      Provider<TransactionRepository> transactionRepositoryProvider,
      Provider<SectionRepository> sectionRepositoryProvider,
      Provider<DatabaseManager> databaseManagerProvider, Provider<FirebaseAuth> authProvider,
      Provider<StartRealtimeSyncUseCase> startRealtimeSyncUseCaseProvider,
      Provider<StopRealtimeSyncUseCase> stopRealtimeSyncUseCaseProvider,
      Provider<GetAllCurrenciesUseCase> getAllCurrenciesUseCaseProvider) {
    this.settingsDataStoreProvider = settingsDataStoreProvider;
    this.contactRepositoryProvider = contactRepositoryProvider;
    this.transactionRepositoryProvider = transactionRepositoryProvider;
    this.sectionRepositoryProvider = sectionRepositoryProvider;
    this.databaseManagerProvider = databaseManagerProvider;
    this.authProvider = authProvider;
    this.startRealtimeSyncUseCaseProvider = startRealtimeSyncUseCaseProvider;
    this.stopRealtimeSyncUseCaseProvider = stopRealtimeSyncUseCaseProvider;
    this.getAllCurrenciesUseCaseProvider = getAllCurrenciesUseCaseProvider;
  }

  @Override
  public SettingsViewModel get() {
    // All nine providers are consulted before the view model exists. An exception from any of them
    // propagates out of get(), and no SettingsViewModel is produced.
    return newInstance(settingsDataStoreProvider.get(), contactRepositoryProvider.get(), transactionRepositoryProvider.get(), sectionRepositoryProvider.get(), databaseManagerProvider.get(), authProvider.get(), startRealtimeSyncUseCaseProvider.get(), stopRealtimeSyncUseCaseProvider.get(), getAllCurrenciesUseCaseProvider.get());
  }

  public static SettingsViewModel_Factory create(
      Provider<SettingsDataStore> settingsDataStoreProvider,
      Provider<ContactRepository> contactRepositoryProvider,
      Provider<TransactionRepository> transactionRepositoryProvider,
      Provider<SectionRepository> sectionRepositoryProvider,
      Provider<DatabaseManager> databaseManagerProvider, Provider<FirebaseAuth> authProvider,
      Provider<StartRealtimeSyncUseCase> startRealtimeSyncUseCaseProvider,
      Provider<StopRealtimeSyncUseCase> stopRealtimeSyncUseCaseProvider,
      Provider<GetAllCurrenciesUseCase> getAllCurrenciesUseCaseProvider) {
    // No provider is checked for null here. A null one only surfaces as an exception when get()
    // later calls it.
    return new SettingsViewModel_Factory(settingsDataStoreProvider, contactRepositoryProvider, transactionRepositoryProvider, sectionRepositoryProvider, databaseManagerProvider, authProvider, startRealtimeSyncUseCaseProvider, stopRealtimeSyncUseCaseProvider, getAllCurrenciesUseCaseProvider);
  }

  public static SettingsViewModel newInstance(SettingsDataStore settingsDataStore,
      ContactRepository contactRepository, TransactionRepository transactionRepository,
      SectionRepository sectionRepository, DatabaseManager databaseManager, FirebaseAuth auth,
      StartRealtimeSyncUseCase startRealtimeSyncUseCase,
      StopRealtimeSyncUseCase stopRealtimeSyncUseCase,
      GetAllCurrenciesUseCase getAllCurrenciesUseCase) {
    // Argument order mirrors SettingsViewModel's constructor. Keep this call, get() and the field
    // list aligned whenever that constructor gains, loses or reorders a parameter.
    return new SettingsViewModel(settingsDataStore, contactRepository, transactionRepository, sectionRepository, databaseManager, auth, startRealtimeSyncUseCase, stopRealtimeSyncUseCase, getAllCurrenciesUseCase);
  }
}
