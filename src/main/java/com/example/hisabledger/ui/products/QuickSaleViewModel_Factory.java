/*
 * Builds QuickSaleViewModel instances from eight Providers: a SavedStateHandle; the product, sale
 * and settings repositories; and the record-sale, update-sale, add-contact and get-contacts use
 * cases. The constructor or create() stores the providers unresolved. get() resolves them all and
 * passes the results to newInstance(), and only newInstance() calls the ViewModel constructor.
 * Every parameter type differs, so any change to the constructor's parameters breaks compilation
 * here until the fields, constructor, get(), create() and newInstance() are updated together.
 */
package com.example.hisabledger.ui.products;

import androidx.lifecycle.SavedStateHandle;

import com.example.hisabledger.domain.repository.ProductRepository;
import com.example.hisabledger.domain.repository.SaleRepository;
import com.example.hisabledger.domain.repository.SettingsRepository;
import com.example.hisabledger.domain.usecase.AddContactUseCase;
import com.example.hisabledger.domain.usecase.GetContactsUseCase;
import com.example.hisabledger.domain.usecase.RecordSaleUseCase;
import com.example.hisabledger.domain.usecase.UpdateSaleUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class QuickSaleViewModel_Factory implements Factory<QuickSaleViewModel> {
  // The SavedStateHandle arrives through a Provider like the other dependencies, so each get()
  // passes whatever handle that provider returns at that moment.
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<ProductRepository> productRepositoryProvider;

  private final Provider<SaleRepository> saleRepositoryProvider;

  private final Provider<RecordSaleUseCase> recordSaleUseCaseProvider;

  private final Provider<UpdateSaleUseCase> updateSaleUseCaseProvider;

  private final Provider<AddContactUseCase> addContactUseCaseProvider;

  private final Provider<GetContactsUseCase> getContactsUseCaseProvider;

  private final Provider<SettingsRepository> settingsRepositoryProvider;

  public QuickSaleViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ProductRepository> productRepositoryProvider,
      Provider<SaleRepository> saleRepositoryProvider,
      Provider<RecordSaleUseCase> recordSaleUseCaseProvider,
      Provider<UpdateSaleUseCase> updateSaleUseCaseProvider,
      Provider<AddContactUseCase> addContactUseCaseProvider,
      Provider<GetContactsUseCase> getContactsUseCaseProvider,
      Provider<SettingsRepository> settingsRepositoryProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.productRepositoryProvider = productRepositoryProvider;
    this.saleRepositoryProvider = saleRepositoryProvider;
    this.recordSaleUseCaseProvider = recordSaleUseCaseProvider;
    this.updateSaleUseCaseProvider = updateSaleUseCaseProvider;
    this.addContactUseCaseProvider = addContactUseCaseProvider;
    this.getContactsUseCaseProvider = getContactsUseCaseProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
  }

  @Override
  public QuickSaleViewModel get() {
    // Calls all eight providers left to right on every invocation and returns a new
    // QuickSaleViewModel each time. An exception from one provider stops the remaining ones from
    // being asked, and no ViewModel results.
    return newInstance(savedStateHandleProvider.get(), productRepositoryProvider.get(), saleRepositoryProvider.get(), recordSaleUseCaseProvider.get(), updateSaleUseCaseProvider.get(), addContactUseCaseProvider.get(), getContactsUseCaseProvider.get(), settingsRepositoryProvider.get());
  }

  public static QuickSaleViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ProductRepository> productRepositoryProvider,
      Provider<SaleRepository> saleRepositoryProvider,
      Provider<RecordSaleUseCase> recordSaleUseCaseProvider,
      Provider<UpdateSaleUseCase> updateSaleUseCaseProvider,
      Provider<AddContactUseCase> addContactUseCaseProvider,
      Provider<GetContactsUseCase> getContactsUseCaseProvider,
      Provider<SettingsRepository> settingsRepositoryProvider) {
    // Equivalent to calling the constructor; gives a static entry point that takes the providers
    // in the same order.
    return new QuickSaleViewModel_Factory(savedStateHandleProvider, productRepositoryProvider, saleRepositoryProvider, recordSaleUseCaseProvider, updateSaleUseCaseProvider, addContactUseCaseProvider, getContactsUseCaseProvider, settingsRepositoryProvider);
  }

  // Takes resolved instances and calls the constructor directly, bypassing every provider; the
  // handle, repositories and use cases are passed exactly as given.
  public static QuickSaleViewModel newInstance(SavedStateHandle savedStateHandle,
      ProductRepository productRepository, SaleRepository saleRepository,
      RecordSaleUseCase recordSaleUseCase, UpdateSaleUseCase updateSaleUseCase,
      AddContactUseCase addContactUseCase, GetContactsUseCase getContactsUseCase,
      SettingsRepository settingsRepository) {
    return new QuickSaleViewModel(savedStateHandle, productRepository, saleRepository, recordSaleUseCase, updateSaleUseCase, addContactUseCase, getContactsUseCase, settingsRepository);
  }
}
