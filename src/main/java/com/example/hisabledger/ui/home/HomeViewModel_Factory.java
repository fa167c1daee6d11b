/*
 * Supplies HomeViewModel instances from fourteen providers, which cover summaries, sections,
 * transactions, recurring entries, sales, products, settings, sync, contact deletion, currencies,
 * the feature gate and monetization. create() stores the providers, and each get() resolves all
 * fourteen and forwards them to newInstance, which calls the constructor. No view model is cached,
 * so every get() yields a new one. Adding or removing a dependency means changing the fields,
 * constructor, create, get and newInstance together, keeping one parameter order across all of
 * them.
 */
package com.example.hisabledger.ui.home;

import com.example.hisabledger.data.SettingsDataStore;
import com.example.hisabledger.domain.monetization.FeatureGate;
import com.example.hisabledger.domain.repository.MonetizationRepository;
import com.example.hisabledger.domain.repository.ProductRepository;
import com.example.hisabledger.domain.repository.RecurringRepository;
import com.example.hisabledger.domain.repository.SaleRepository;
import com.example.hisabledger.domain.repository.SectionRepository;
import com.example.hisabledger.domain.repository.TransactionRepository;
import com.example.hisabledger.domain.usecase.DeleteContactsUseCase;
import com.example.hisabledger.domain.usecase.GetAllCurrenciesUseCase;
import com.example.hisabledger.domain.usecase.GetContactSummariesUseCase;
import com.example.hisabledger.domain.usecase.GetSectionSummariesUseCase;
import com.example.hisabledger.domain.usecase.SyncAllTransactionsUseCase;
import com.example.hisabledger.domain.usecase.SyncContactsUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HomeViewModel_Factory implements Factory<HomeViewModel> {
  /**
   * Providers are held instead of resolved objects, so building this factory creates none of the
   * fourteen dependencies; each one is requested only inside get().
   */
  private final Provider<GetContactSummariesUseCase> getContactSummariesUseCaseProvider;

  private final Provider<GetSectionSummariesUseCase> getSectionSummariesUseCaseProvider;

  private final Provider<SectionRepository> sectionRepositoryProvider;

  private final Provider<TransactionRepository> transactionRepositoryProvider;

  private final Provider<RecurringRepository> recurringRepositoryProvider;

  private final Provider<SaleRepository> saleRepositoryProvider;

  private final Provider<ProductRepository> productRepositoryProvider;

  /**
   * The settings store and both sync use cases have the same types that
   * ContactListViewModel_Factory takes. Whether the two view models receive the same objects is
   * decided by how those types are bound, not by either factory.
   */
  private final Provider<SettingsDataStore> settingsDataStoreProvider;

  private final Provider<SyncContactsUseCase> syncContactsUseCaseProvider;

  private final Provider<SyncAllTransactionsUseCase> syncAllTransactionsUseCaseProvider;

  private final Provider<DeleteContactsUseCase> deleteContactsUseCaseProvider;

  private final Provider<GetAllCurrenciesUseCase> getAllCurrenciesUseCaseProvider;

  /**
   * The feature gate and the monetization repository arrive as separate providers. Each is
   * resolved independently, so one can be replaced in a test without touching the other.
   */
  private final Provider<FeatureGate> featureGateProvider;

  private final Provider<MonetizationRepository> monetizationRepositoryProvider;

  /**
   * Each provider is assigned once to a final field and never called here. The parameter order
   * matches create() and newInstance, and these fields feed get().
   */
  public HomeViewModel_Factory(
      Provider<GetContactSummariesUseCase> getContactSummariesUseCaseProvider,
      Provider<GetSectionSummariesUseCase> getSectionSummariesUseCaseProvider,
      Provider<SectionRepository> sectionRepositoryProvider,
      Provider<TransactionRepository> transactionRepositoryProvider,
      Provider<RecurringRepository> recurringRepositoryProvider,
      Provider<SaleRepository> saleRepositoryProvider,
      Provider<ProductRepository> productRepositoryProvider,
      Provider<SettingsDataStore> settingsDataStoreProvider,
      Provider<SyncContactsUseCase> syncContactsUseCaseProvider,
      Provider<SyncAllTransactionsUseCase> syncAllTransactionsUseCaseProvider,
      Provider<DeleteContactsUseCase> deleteContactsUseCaseProvider,
      Provider<GetAllCurrenciesUseCase> getAllCurrenciesUseCaseProvider,
      Provider<FeatureGate> featureGateProvider,
      Provider<MonetizationRepository> monetizationRepositoryProvider) {
    this.getContactSummariesUseCaseProvider = getContactSummariesUseCaseProvider;
    this.getSectionSummariesUseCaseProvider = getSectionSummariesUseCaseProvider;
    this.sectionRepositoryProvider = sectionRepositoryProvider;
    this.transactionRepositoryProvider = transactionRepositoryProvider;
    this.recurringRepositoryProvider = recurringRepositoryProvider;
    this.saleRepositoryProvider = saleRepositoryProvider;
    this.productRepositoryProvider = productRepositoryProvider;
    this.settingsDataStoreProvider = settingsDataStoreProvider;
    this.syncContactsUseCaseProvider = syncContactsUseCaseProvider;
    this.syncAllTransactionsUseCaseProvider = syncAllTransactionsUseCaseProvider;
    this.deleteContactsUseCaseProvider = deleteContactsUseCaseProvider;
    this.getAllCurrenciesUseCaseProvider = getAllCurrenciesUseCaseProvider;
    this.featureGateProvider = featureGateProvider;
    this.monetizationRepositoryProvider = monetizationRepositoryProvider;
  }

  @Override
  public HomeViewModel get() {
    // Java evaluates these arguments left to right, so the contact summary provider is called
    // first and the monetization provider last. If, for example, the sale provider throws, the
    // providers after it are never called and no HomeViewModel is created.
    return newInstance(getContactSummariesUseCaseProvider.get(), getSectionSummariesUseCaseProvider.get(), sectionRepositoryProvider.get(), transactionRepositoryProvider.get(), recurringRepositoryProvider.get(), saleRepositoryProvider.get(), productRepositoryProvider.get(), settingsDataStoreProvider.get(), syncContactsUseCaseProvider.get(), syncAllTransactionsUseCaseProvider.get(), deleteContactsUseCaseProvider.get(), getAllCurrenciesUseCaseProvider.get(), featureGateProvider.get(), monetizationRepositoryProvider.get());
  }

  public static HomeViewModel_Factory create(
      Provider<GetContactSummariesUseCase> getContactSummariesUseCaseProvider,
      Provider<GetSectionSummariesUseCase> getSectionSummariesUseCaseProvider,
      Provider<SectionRepository> sectionRepositoryProvider,
      Provider<TransactionRepository> transactionRepositoryProvider,
      Provider<RecurringRepository> recurringRepositoryProvider,
      Provider<SaleRepository> saleRepositoryProvider,
      Provider<ProductRepository> productRepositoryProvider,
      Provider<SettingsDataStore> settingsDataStoreProvider,
      Provider<SyncContactsUseCase> syncContactsUseCaseProvider,
      Provider<SyncAllTransactionsUseCase> syncAllTransactionsUseCaseProvider,
      Provider<DeleteContactsUseCase> deleteContactsUseCaseProvider,
      Provider<GetAllCurrenciesUseCase> getAllCurrenciesUseCaseProvider,
      Provider<FeatureGate> featureGateProvider,
      Provider<MonetizationRepository> monetizationRepositoryProvider) {
    // This only forwards the fourteen providers to the constructor. Calling create() twice gives
    // two factories that share the same providers but are separate objects.
    return new HomeViewModel_Factory(getContactSummariesUseCaseProvider, getSectionSummariesUseCaseProvider, sectionRepositoryProvider, transactionRepositoryProvider, recurringRepositoryProvider, saleRepositoryProvider, productRepositoryProvider, settingsDataStoreProvider, syncContactsUseCaseProvider, syncAllTransactionsUseCaseProvider, deleteContactsUseCaseProvider, getAllCurrenciesUseCaseProvider, featureGateProvider, monetizationRepositoryProvider);
  }

  public static HomeViewModel newInstance(GetContactSummariesUseCase getContactSummariesUseCase,
      GetSectionSummariesUseCase getSectionSummariesUseCase,
      SectionRepository sectionRepository, TransactionRepository transactionRepository,
      RecurringRepository recurringRepository, SaleRepository saleRepository,
      ProductRepository productRepository, SettingsDataStore settingsDataStore,
      SyncContactsUseCase syncContactsUseCase, SyncAllTransactionsUseCase syncAllTransactionsUseCase,
      DeleteContactsUseCase deleteContactsUseCase,
      GetAllCurrenciesUseCase getAllCurrenciesUseCase, FeatureGate featureGate,
      MonetizationRepository monetizationRepository) {
    // The argument list mirrors the HomeViewModel constructor position by position. All fourteen
    // parameter types are distinct, so a misplaced argument is a compile error rather than a
    // silent swap.
    return new HomeViewModel(getContactSummariesUseCase, getSectionSummariesUseCase, sectionRepository, transactionRepository, recurringRepository, saleRepository, productRepository, settingsDataStore, syncContactsUseCase, syncAllTransactionsUseCase, deleteContactsUseCase, getAllCurrenciesUseCase, featureGate, monetizationRepository);
  }
}
