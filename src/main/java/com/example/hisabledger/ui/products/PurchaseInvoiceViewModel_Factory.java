/*
 * Builds PurchaseInvoiceViewModel instances from five Providers: the product and settings
 * repositories plus the record-purchase, add-contact and get-contacts use cases. The constructor
 * or create() stores the providers unresolved. get() resolves all five and passes them to
 * newInstance(), which alone calls the ViewModel constructor. Because all five parameter types
 * differ, a mismatched argument order fails to compile rather than passing a wrong dependency.
 */
package com.example.hisabledger.ui.products;

import com.example.hisabledger.domain.repository.ProductRepository;
import com.example.hisabledger.domain.repository.SettingsRepository;
import com.example.hisabledger.domain.usecase.AddContactUseCase;
import com.example.hisabledger.domain.usecase.GetContactsUseCase;
import com.example.hisabledger.domain.usecase.RecordPurchaseUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class PurchaseInvoiceViewModel_Factory implements Factory<PurchaseInvoiceViewModel> {
  // Providers are kept unresolved, so creating this factory never constructs a dependency; nothing
  // is fetched until get() runs.
  private final Provider<ProductRepository> productRepositoryProvider;

  private final Provider<RecordPurchaseUseCase> recordPurchaseUseCaseProvider;

  private final Provider<AddContactUseCase> addContactUseCaseProvider;

  private final Provider<GetContactsUseCase> getContactsUseCaseProvider;

  private final Provider<SettingsRepository> settingsRepositoryProvider;

  public PurchaseInvoiceViewModel_Factory(Provider<ProductRepository> productRepositoryProvider,
      Provider<RecordPurchaseUseCase> recordPurchaseUseCaseProvider,
      Provider<AddContactUseCase> addContactUseCaseProvider,
      Provider<GetContactsUseCase> getContactsUseCaseProvider,
      Provider<SettingsRepository> settingsRepositoryProvider) {
    this.productRepositoryProvider = productRepositoryProvider;
    this.recordPurchaseUseCaseProvider = recordPurchaseUseCaseProvider;
    this.addContactUseCaseProvider = addContactUseCaseProvider;
    this.getContactsUseCaseProvider = getContactsUseCaseProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
  }

  @Override
  public PurchaseInvoiceViewModel get() {
    // Resolves every provider on each call, left to right in the order listed, and returns a new
    // ViewModel each time. If any provider throws, the remaining ones are not asked and no
    // ViewModel is built.
    return newInstance(productRepositoryProvider.get(), recordPurchaseUseCaseProvider.get(), addContactUseCaseProvider.get(), getContactsUseCaseProvider.get(), settingsRepositoryProvider.get());
  }

  public static PurchaseInvoiceViewModel_Factory create(
      Provider<ProductRepository> productRepositoryProvider,
      Provider<RecordPurchaseUseCase> recordPurchaseUseCaseProvider,
      Provider<AddContactUseCase> addContactUseCaseProvider,
      Provider<GetContactsUseCase> getContactsUseCaseProvider,
      Provider<SettingsRepository> settingsRepositoryProvider) {
    return new PurchaseInvoiceViewModel_Factory(productRepositoryProvider, recordPurchaseUseCaseProvider, addContactUseCaseProvider, getContactsUseCaseProvider, settingsRepositoryProvider);
  }

  // Builds the ViewModel from already-resolved dependencies without touching any provider, so a
  // caller that already holds the instances can skip the factory.
  public static PurchaseInvoiceViewModel newInstance(ProductRepository productRepository,
      RecordPurchaseUseCase recordPurchaseUseCase, AddContactUseCase addContactUseCase,
      GetContactsUseCase getContactsUseCase, SettingsRepository settingsRepository) {
    return new PurchaseInvoiceViewModel(productRepository, recordPurchaseUseCase, addContactUseCase, getContactsUseCase, settingsRepository);
  }
}
