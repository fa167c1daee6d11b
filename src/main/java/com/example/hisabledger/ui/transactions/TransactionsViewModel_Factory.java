/*
 * Supplies TransactionsViewModel objects from six providers: two use cases that list and delete
 * transactions, plus recurring, settings, sale and product repositories. create stores the
 * providers. Each get call resolves all six in constructor order and passes them to newInstance,
 * which alone calls the constructor. The factory holds nothing but these final provider fields and
 * caches no view model, so each get call returns a new instance. Whether the repositories it
 * receives are shared depends on what each provider returns.
 */
package com.example.hisabledger.ui.transactions;

import com.example.hisabledger.domain.repository.ProductRepository;
import com.example.hisabledger.domain.repository.RecurringRepository;
import com.example.hisabledger.domain.repository.SaleRepository;
import com.example.hisabledger.domain.repository.SettingsRepository;
import com.example.hisabledger.domain.usecase.DeleteTransactionUseCase;
import com.example.hisabledger.domain.usecase.GetAllTransactionsUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TransactionsViewModel_Factory implements Factory<TransactionsViewModel> {
  private final Provider<GetAllTransactionsUseCase> getAllTransactionsUseCaseProvider;

  private final Provider<DeleteTransactionUseCase> deleteTransactionUseCaseProvider;

  private final Provider<RecurringRepository> recurringRepositoryProvider;

  private final Provider<SettingsRepository> settingsRepositoryProvider;

  private final Provider<SaleRepository> saleRepositoryProvider;

  private final Provider<ProductRepository> productRepositoryProvider;

  /**
   * All six providers are stored unchanged; none is called here, so building the factory does not
   * create any dependency.
   */
  public TransactionsViewModel_Factory(
      Provider<GetAllTransactionsUseCase> getAllTransactionsUseCaseProvider,
      Provider<DeleteTransactionUseCase> deleteTransactionUseCaseProvider,
      Provider<RecurringRepository> recurringRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<SaleRepository> saleRepositoryProvider,
      Provider<ProductRepository> productRepositoryProvider) {
    this.getAllTransactionsUseCaseProvider = getAllTransactionsUseCaseProvider;
    this.deleteTransactionUseCaseProvider = deleteTransactionUseCaseProvider;
    this.recurringRepositoryProvider = recurringRepositoryProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.saleRepositoryProvider = saleRepositoryProvider;
    this.productRepositoryProvider = productRepositoryProvider;
  }

  @Override
  public TransactionsViewModel get() {
    // Six providers are called left to right. If, for example, the third one (recurring) throws,
    // the first two values have already been produced, the remaining three are never requested,
    // and no view model is returned.
    return newInstance(getAllTransactionsUseCaseProvider.get(), deleteTransactionUseCaseProvider.get(), recurringRepositoryProvider.get(), settingsRepositoryProvider.get(), saleRepositoryProvider.get(), productRepositoryProvider.get());
  }

  public static TransactionsViewModel_Factory create(
      Provider<GetAllTransactionsUseCase> getAllTransactionsUseCaseProvider,
      Provider<DeleteTransactionUseCase> deleteTransactionUseCaseProvider,
      Provider<RecurringRepository> recurringRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<SaleRepository> saleRepositoryProvider,
      Provider<ProductRepository> productRepositoryProvider) {
    return new TransactionsViewModel_Factory(getAllTransactionsUseCaseProvider, deleteTransactionUseCaseProvider, recurringRepositoryProvider, settingsRepositoryProvider, saleRepositoryProvider, productRepositoryProvider);
  }

  /**
   * The parameter order is the contract both get and outside callers rely on. Adding a dependency
   * means changing this signature, the constructor call, the fields and create together.
   */
  public static TransactionsViewModel newInstance(
      GetAllTransactionsUseCase getAllTransactionsUseCase,
      DeleteTransactionUseCase deleteTransactionUseCase, RecurringRepository recurringRepository,
      SettingsRepository settingsRepository, SaleRepository saleRepository,
      ProductRepository productRepository) {
    return new TransactionsViewModel(getAllTransactionsUseCase, deleteTransactionUseCase, recurringRepository, settingsRepository, saleRepository, productRepository);
  }
}
