/*
 * Builds AddMultipleTransactionsViewModel for Dagger from five providers: the transaction,
 * contact-list and currency use cases, a SavedStateHandle and the settings store. The constructor
 * or create() stores the providers, and they are resolved only in get(). get() forwards the
 * results to newInstance, the single call site of the view model's constructor.
 */
package com.example.hisabledger.ui.addedittransaction;

import androidx.lifecycle.SavedStateHandle;

import com.example.hisabledger.data.SettingsDataStore;
import com.example.hisabledger.domain.usecase.AddTransactionUseCase;
import com.example.hisabledger.domain.usecase.GetAllCurrenciesUseCase;
import com.example.hisabledger.domain.usecase.GetContactsUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AddMultipleTransactionsViewModel_Factory implements Factory<AddMultipleTransactionsViewModel> {
  private final Provider<AddTransactionUseCase> addTransactionUseCaseProvider;

  private final Provider<GetContactsUseCase> getContactsUseCaseProvider;

  private final Provider<GetAllCurrenciesUseCase> getAllCurrenciesUseCaseProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<SettingsDataStore> settingsDataStoreProvider;

  /**
   * Because this takes providers, no dependency is built until a view model is requested.
   */
  public AddMultipleTransactionsViewModel_Factory(
      Provider<AddTransactionUseCase> addTransactionUseCaseProvider,
      Provider<GetContactsUseCase> getContactsUseCaseProvider,
      Provider<GetAllCurrenciesUseCase> getAllCurrenciesUseCaseProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<SettingsDataStore> settingsDataStoreProvider) {
    this.addTransactionUseCaseProvider = addTransactionUseCaseProvider;
    this.getContactsUseCaseProvider = getContactsUseCaseProvider;
    this.getAllCurrenciesUseCaseProvider = getAllCurrenciesUseCaseProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.settingsDataStoreProvider = settingsDataStoreProvider;
  }

  @Override
  public AddMultipleTransactionsViewModel get() {
    // All five providers are queried on every call, in constructor order, and a new view model is
    // returned each time. A dependency whose binding is unscoped is also built again on each call.
    return newInstance(addTransactionUseCaseProvider.get(), getContactsUseCaseProvider.get(), getAllCurrenciesUseCaseProvider.get(), savedStateHandleProvider.get(), settingsDataStoreProvider.get());
  }

  public static AddMultipleTransactionsViewModel_Factory create(
      Provider<AddTransactionUseCase> addTransactionUseCaseProvider,
      Provider<GetContactsUseCase> getContactsUseCaseProvider,
      Provider<GetAllCurrenciesUseCase> getAllCurrenciesUseCaseProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<SettingsDataStore> settingsDataStoreProvider) {
    // Static equivalent of the constructor, taking the same providers in the same order.
    return new AddMultipleTransactionsViewModel_Factory(addTransactionUseCaseProvider, getContactsUseCaseProvider, getAllCurrenciesUseCaseProvider, savedStateHandleProvider, settingsDataStoreProvider);
  }

  public static AddMultipleTransactionsViewModel newInstance(
      AddTransactionUseCase addTransactionUseCase, GetContactsUseCase getContactsUseCase,
      GetAllCurrenciesUseCase getAllCurrenciesUseCase, SavedStateHandle savedStateHandle,
      SettingsDataStore settingsDataStore) {
    // Builds the view model from ready instances; get() also ends up here.
    return new AddMultipleTransactionsViewModel(addTransactionUseCase, getContactsUseCase, getAllCurrenciesUseCase, savedStateHandle, settingsDataStore);
  }
}
