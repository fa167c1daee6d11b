/*
 * Builds SalesHistoryViewModel instances from three providers: a sale DAO, a transaction
 * repository and a contact repository. The constructor or create() stores the providers. Each
 * get() pulls one value from every provider and passes them to newInstance(), which calls the view
 * model constructor, so every call yields a new view model.
 */
package com.example.hisabledger.ui.products;

import com.example.hisabledger.data.local.SaleDao;
import com.example.hisabledger.domain.repository.ContactRepository;
import com.example.hisabledger.domain.repository.TransactionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SalesHistoryViewModel_Factory implements Factory<SalesHistoryViewModel> {
  /**
   * These providers are only read inside get(), so nothing is resolved until a view model is
   * requested.
   */
  private final Provider<SaleDao> saleDaoProvider;

  private final Provider<TransactionRepository> transactionRepositoryProvider;

  private final Provider<ContactRepository> contactRepositoryProvider;

  public SalesHistoryViewModel_Factory(Provider<SaleDao> saleDaoProvider,
      Provider<TransactionRepository> transactionRepositoryProvider,
      Provider<ContactRepository> contactRepositoryProvider) {
    this.saleDaoProvider = saleDaoProvider;
    this.transactionRepositoryProvider = transactionRepositoryProvider;
    this.contactRepositoryProvider = contactRepositoryProvider;
  }

  @Override
  public SalesHistoryViewModel get() {
    // Arguments are evaluated left to right. If a provider throws, the later providers are not
    // asked and no view model is built.
    return newInstance(saleDaoProvider.get(), transactionRepositoryProvider.get(), contactRepositoryProvider.get());
  }

  public static SalesHistoryViewModel_Factory create(Provider<SaleDao> saleDaoProvider,
      Provider<TransactionRepository> transactionRepositoryProvider,
      Provider<ContactRepository> contactRepositoryProvider) {
    return new SalesHistoryViewModel_Factory(saleDaoProvider, transactionRepositoryProvider, contactRepositoryProvider);
  }

  public static SalesHistoryViewModel newInstance(SaleDao saleDao,
      TransactionRepository transactionRepository, ContactRepository contactRepository) {
    return new SalesHistoryViewModel(saleDao, transactionRepository, contactRepository);
  }
}
