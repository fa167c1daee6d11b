/*
 * Builds AddEditTransactionViewModel for Dagger from seven providers: three transaction and
 * currency use cases, the recurring and contact repositories, a SavedStateHandle and the settings
 * store. The constructor and create() keep only the providers. get() resolves each one and passes
 * the results to newInstance, which is the only code here that calls the view model's constructor.
 */
package com.example.hisabledger.ui.addedittransaction;

import androidx.lifecycle.SavedStateHandle;

import com.example.hisabledger.data.SettingsDataStore;
import com.example.hisabledger.domain.repository.ContactRepository;
import com.example.hisabledger.domain.repository.RecurringRepository;
import com.example.hisabledger.domain.usecase.AddTransactionUseCase;
import com.example.hisabledger.domain.usecase.GetAllCurrenciesUseCase;
import com.example.hisabledger.domain.usecase.GetTransactionByIdUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AddEditTransactionViewModel_Factory implements Factory<AddEditTransactionViewModel> {
  private final Provider<AddTransactionUseCase> addTransactionUseCaseProvider;

  private final Provider<GetTransactionByIdUseCase> getTransactionByIdUseCaseProvider;

  private final Provider<GetAllCurrenciesUseCase> getAllCurrenciesUseCaseProvider;

  /**
   * This view model depends on two repositories directly, not only on use cases.
   */
  private final Provider<RecurringRepository> recurringRepositoryProvider;

  private final Provider<ContactRepository> contactRepositoryProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<SettingsDataStore> settingsDataStoreProvider;

  public AddEditTransactionViewModel_Factory(
      Provider<AddTransactionUseCase> addTransactionUseCaseProvider,
      Provider<GetTransactionByIdUseCase> getTransactionByIdUseCaseProvider,
      Provider<GetAllCurrenciesUseCase> getAllCurrenciesUseCaseProvider,
      Provider<RecurringRepository> recurringRepositoryProvider,
      Provider<ContactRepository> contactRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<SettingsDataStore> settingsDataStoreProvider) {
    // Storing the providers builds nothing; none of the seven dependencies is created until get()
    // runs.
    this.addTransactionUseCaseProvider = addTransactionUseCaseProvider;
    this.getTransactionByIdUseCaseProvider = getTransactionByIdUseCaseProvider;
    this.getAllCurrenciesUseCaseProvider = getAllCurrenciesUseCaseProvider;
    this.recurringRepositoryProvider = recurringRepositoryProvider;
    this.contactRepositoryProvider = contactRepositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.settingsDataStoreProvider = settingsDataStoreProvider;
  }

  @Override
  public AddEditTransactionViewModel get() {
    // Each call resolves all seven providers in the constructor's order and returns a new view
    // model, so two get() calls never share a view model even when they share dependencies.
    return newInstance(addTransactionUseCaseProvider.get(), getTransactionByIdUseCaseProvider.get(), getAllCurrenciesUseCaseProvider.get(), recurringRepositoryProvider.get(), contactRepositoryProvider.get(), savedStateHandleProvider.get(), settingsDataStoreProvider.get());
  }

  /**
   * Static counterpart of the constructor, with the same parameters in the same order.
   */
  public static AddEditTransactionViewModel_Factory create(
      Provider<AddTransactionUseCase> addTransactionUseCaseProvider,
      Provider<GetTransactionByIdUseCase> getTransactionByIdUseCaseProvider,
      Provider<GetAllCurrenciesUseCase> getAllCurrenciesUseCaseProvider,
      Provider<RecurringRepository> recurringRepositoryProvider,
      Provider<ContactRepository> contactRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<SettingsDataStore> settingsDataStoreProvider) {
    return new AddEditTransactionViewModel_Factory(addTransactionUseCaseProvider, getTransactionByIdUseCaseProvider, getAllCurrenciesUseCaseProvider, recurringRepositoryProvider, contactRepositoryProvider, savedStateHandleProvider, settingsDataStoreProvider);
  }

  /**
   * Direct construction path for callers that already hold resolved dependencies; get() also
   * passes through here.
   */
  public static AddEditTransactionViewModel newInstance(AddTransactionUseCase addTransactionUseCase,
      GetTransactionByIdUseCase getTransactionByIdUseCase,
      GetAllCurrenciesUseCase getAllCurrenciesUseCase, RecurringRepository recurringRepository,
      ContactRepository contactRepository, SavedStateHandle savedStateHandle,
      SettingsDataStore settingsDataStore) {
    return new AddEditTransactionViewModel(addTransactionUseCase, getTransactionByIdUseCase, getAllCurrenciesUseCase, recurringRepository, contactRepository, savedStateHandle, settingsDataStore);
  }
}
