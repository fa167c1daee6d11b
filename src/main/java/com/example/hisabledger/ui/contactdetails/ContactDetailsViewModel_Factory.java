/*
 * Creates ContactDetailsViewModel objects for Dagger from twelve dependencies: five use cases,
 * five repositories, a SettingsDataStore and a SavedStateHandle. The constructor, or create,
 * stores one Provider per dependency. get() asks every provider for a value and passes them to
 * newInstance, which calls the view model constructor. The arguments are positional and must match
 * that constructor's parameter order. Because all twelve types differ, a swapped pair fails to
 * compile rather than silently wiring the wrong object.
 */
package com.example.hisabledger.ui.contactdetails;

import androidx.lifecycle.SavedStateHandle;

import com.example.hisabledger.data.SettingsDataStore;
import com.example.hisabledger.domain.repository.ProductRepository;
import com.example.hisabledger.domain.repository.ProjectRepository;
import com.example.hisabledger.domain.repository.RecurringRepository;
import com.example.hisabledger.domain.repository.SaleRepository;
import com.example.hisabledger.domain.repository.TransactionRepository;
import com.example.hisabledger.domain.usecase.DeleteTransactionUseCase;
import com.example.hisabledger.domain.usecase.GetAllCurrenciesUseCase;
import com.example.hisabledger.domain.usecase.GetContactByIdUseCase;
import com.example.hisabledger.domain.usecase.GetSectionByIdUseCase;
import com.example.hisabledger.domain.usecase.GetTransactionsForContactUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ContactDetailsViewModel_Factory implements Factory<ContactDetailsViewModel> {
  /**
   * Each field holds the provider for one constructor argument. All are final and assigned once,
   * so one factory always draws from the same twelve sources.
   */
  private final Provider<GetContactByIdUseCase> getContactByIdUseCaseProvider;

  private final Provider<GetTransactionsForContactUseCase> getTransactionsForContactUseCaseProvider;

  private final Provider<DeleteTransactionUseCase> deleteTransactionUseCaseProvider;

  private final Provider<GetAllCurrenciesUseCase> getAllCurrenciesUseCaseProvider;

  private final Provider<GetSectionByIdUseCase> getSectionByIdUseCaseProvider;

  private final Provider<TransactionRepository> transactionRepositoryProvider;

  private final Provider<RecurringRepository> recurringRepositoryProvider;

  private final Provider<SettingsDataStore> settingsDataStoreProvider;

  private final Provider<SaleRepository> saleRepositoryProvider;

  private final Provider<ProductRepository> productRepositoryProvider;

  private final Provider<ProjectRepository> projectRepositoryProvider;

  /**
   * Like the others, this provider is only read inside get(). Each view model therefore receives
   * whatever handle the provider returns at that moment, not one captured when the factory was
   * built.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  /**
   * Only stores the providers; no dependency is built here. A binding that fails to resolve
   * therefore surfaces on the first get() call, not when the factory is created.
   */
  public ContactDetailsViewModel_Factory(
      Provider<GetContactByIdUseCase> getContactByIdUseCaseProvider,
      Provider<GetTransactionsForContactUseCase> getTransactionsForContactUseCaseProvider,
      Provider<DeleteTransactionUseCase> deleteTransactionUseCaseProvider,
      Provider<GetAllCurrenciesUseCase> getAllCurrenciesUseCaseProvider,
      Provider<GetSectionByIdUseCase> getSectionByIdUseCaseProvider,
      Provider<TransactionRepository> transactionRepositoryProvider,
      Provider<RecurringRepository> recurringRepositoryProvider,
      Provider<SettingsDataStore> settingsDataStoreProvider,
      Provider<SaleRepository> saleRepositoryProvider,
      Provider<ProductRepository> productRepositoryProvider,
      Provider<ProjectRepository> projectRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.getContactByIdUseCaseProvider = getContactByIdUseCaseProvider;
    this.getTransactionsForContactUseCaseProvider = getTransactionsForContactUseCaseProvider;
    this.deleteTransactionUseCaseProvider = deleteTransactionUseCaseProvider;
    this.getAllCurrenciesUseCaseProvider = getAllCurrenciesUseCaseProvider;
    this.getSectionByIdUseCaseProvider = getSectionByIdUseCaseProvider;
    this.transactionRepositoryProvider = transactionRepositoryProvider;
    this.recurringRepositoryProvider = recurringRepositoryProvider;
    this.settingsDataStoreProvider = settingsDataStoreProvider;
    this.saleRepositoryProvider = saleRepositoryProvider;
    this.productRepositoryProvider = productRepositoryProvider;
    this.projectRepositoryProvider = projectRepositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public ContactDetailsViewModel get() {
    // Providers are called left to right in argument order, so if one throws, the later ones are
    // never asked and no view model is built. For example, two get() calls give two separate view
    // models, even when the providers hand back the same repository objects both times.
    return newInstance(getContactByIdUseCaseProvider.get(), getTransactionsForContactUseCaseProvider.get(), deleteTransactionUseCaseProvider.get(), getAllCurrenciesUseCaseProvider.get(), getSectionByIdUseCaseProvider.get(), transactionRepositoryProvider.get(), recurringRepositoryProvider.get(), settingsDataStoreProvider.get(), saleRepositoryProvider.get(), productRepositoryProvider.get(), projectRepositoryProvider.get(), savedStateHandleProvider.get());
  }

  /**
   * Static counterpart of the constructor with an identical parameter list. It returns a new
   * factory on each call rather than a shared one, because each factory carries its own providers.
   */
  public static ContactDetailsViewModel_Factory create(
      Provider<GetContactByIdUseCase> getContactByIdUseCaseProvider,
      Provider<GetTransactionsForContactUseCase> getTransactionsForContactUseCaseProvider,
      Provider<DeleteTransactionUseCase> deleteTransactionUseCaseProvider,
      Provider<GetAllCurrenciesUseCase> getAllCurrenciesUseCaseProvider,
      Provider<GetSectionByIdUseCase> getSectionByIdUseCaseProvider,
      Provider<TransactionRepository> transactionRepositoryProvider,
      Provider<RecurringRepository> recurringRepositoryProvider,
      Provider<SettingsDataStore> settingsDataStoreProvider,
      Provider<SaleRepository> saleRepositoryProvider,
      Provider<ProductRepository> productRepositoryProvider,
      Provider<ProjectRepository> projectRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new ContactDetailsViewModel_Factory(getContactByIdUseCaseProvider, getTransactionsForContactUseCaseProvider, deleteTransactionUseCaseProvider, getAllCurrenciesUseCaseProvider, getSectionByIdUseCaseProvider, transactionRepositoryProvider, recurringRepositoryProvider, settingsDataStoreProvider, saleRepositoryProvider, productRepositoryProvider, projectRepositoryProvider, savedStateHandleProvider);
  }

  /**
   * Builds a view model from dependencies that are already resolved, with no providers involved.
   * get() routes through here, so any change to the view model constructor's parameters only needs
   * matching updates in this method and its callers.
   */
  public static ContactDetailsViewModel newInstance(
      GetContactByIdUseCase getContactByIdUseCase,
      GetTransactionsForContactUseCase getTransactionsForContactUseCase,
      DeleteTransactionUseCase deleteTransactionUseCase,
      GetAllCurrenciesUseCase getAllCurrenciesUseCase,
      GetSectionByIdUseCase getSectionByIdUseCase, TransactionRepository transactionRepository,
      RecurringRepository recurringRepository, SettingsDataStore settingsDataStore,
      SaleRepository saleRepository, ProductRepository productRepository,
      ProjectRepository projectRepository, SavedStateHandle savedStateHandle) {
    return new ContactDetailsViewModel(getContactByIdUseCase, getTransactionsForContactUseCase, deleteTransactionUseCase, getAllCurrenciesUseCase, getSectionByIdUseCase, transactionRepository, recurringRepository, settingsDataStore, saleRepository, productRepository, projectRepository, savedStateHandle);
  }
}
