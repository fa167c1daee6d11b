/*
 * Builds SaleInvoiceViewModel instances from seven Providers: a SavedStateHandle; the sale,
 * product, contact, transaction and settings repositories; and the cancel-sale use case. The
 * constructor or create() stores the providers unresolved. get() resolves all seven and forwards
 * the values to newInstance(), which is the one place the ViewModel constructor is called. Since
 * every parameter type is different, reordering or adding a constructor parameter surfaces as a
 * compile error here rather than as a silently swapped dependency.
 */
package com.example.hisabledger.ui.products;

import androidx.lifecycle.SavedStateHandle;

import com.example.hisabledger.domain.repository.ContactRepository;
import com.example.hisabledger.domain.repository.ProductRepository;
import com.example.hisabledger.domain.repository.SaleRepository;
import com.example.hisabledger.domain.repository.SettingsRepository;
import com.example.hisabledger.domain.repository.TransactionRepository;
import com.example.hisabledger.domain.usecase.CancelSaleUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class SaleInvoiceViewModel_Factory implements Factory<SaleInvoiceViewModel> {
  // Held as a Provider rather than a handle, so each get() receives whatever the provider supplies
  // at call time.
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<SaleRepository> saleRepositoryProvider;

  private final Provider<ProductRepository> productRepositoryProvider;

  private final Provider<ContactRepository> contactRepositoryProvider;

  private final Provider<TransactionRepository> transactionRepositoryProvider;

  private final Provider<SettingsRepository> settingsRepositoryProvider;

  private final Provider<CancelSaleUseCase> cancelSaleUseCaseProvider;

  public SaleInvoiceViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<SaleRepository> saleRepositoryProvider,
      Provider<ProductRepository> productRepositoryProvider,
      Provider<ContactRepository> contactRepositoryProvider,
      Provider<TransactionRepository> transactionRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<CancelSaleUseCase> cancelSaleUseCaseProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.saleRepositoryProvider = saleRepositoryProvider;
    this.productRepositoryProvider = productRepositoryProvider;
    this.contactRepositoryProvider = contactRepositoryProvider;
    this.transactionRepositoryProvider = transactionRepositoryProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.cancelSaleUseCaseProvider = cancelSaleUseCaseProvider;
  }

  @Override
  public SaleInvoiceViewModel get() {
    // Resolves the seven providers in listed order on each call and returns a fresh ViewModel. If
    // one provider throws, the later ones are skipped and nothing is returned.
    return newInstance(savedStateHandleProvider.get(), saleRepositoryProvider.get(), productRepositoryProvider.get(), contactRepositoryProvider.get(), transactionRepositoryProvider.get(), settingsRepositoryProvider.get(), cancelSaleUseCaseProvider.get());
  }

  public static SaleInvoiceViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<SaleRepository> saleRepositoryProvider,
      Provider<ProductRepository> productRepositoryProvider,
      Provider<ContactRepository> contactRepositoryProvider,
      Provider<TransactionRepository> transactionRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<CancelSaleUseCase> cancelSaleUseCaseProvider) {
    // Equivalent to the public constructor, taking the providers in the same order.
    return new SaleInvoiceViewModel_Factory(savedStateHandleProvider, saleRepositoryProvider, productRepositoryProvider, contactRepositoryProvider, transactionRepositoryProvider, settingsRepositoryProvider, cancelSaleUseCaseProvider);
  }

  // Builds from resolved instances without consulting any provider, so it can be called where the
  // dependencies are already in hand.
  public static SaleInvoiceViewModel newInstance(SavedStateHandle savedStateHandle,
      SaleRepository saleRepository, ProductRepository productRepository,
      ContactRepository contactRepository, TransactionRepository transactionRepository,
      SettingsRepository settingsRepository, CancelSaleUseCase cancelSaleUseCase) {
    return new SaleInvoiceViewModel(savedStateHandle, saleRepository, productRepository, contactRepository, transactionRepository, settingsRepository, cancelSaleUseCase);
  }
}
