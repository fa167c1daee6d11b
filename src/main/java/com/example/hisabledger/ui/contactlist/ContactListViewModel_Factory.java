/*
 * Supplies ContactListViewModel instances to the dependency graph. create() stores six providers,
 * and each get() resolves every provider once and passes the results to newInstance, which calls
 * the view model's constructor. Nothing is cached in this class, so every get() call produces a
 * new view model. Callers that already hold the six dependencies can call newInstance directly and
 * bypass the providers.
 */
package com.example.hisabledger.ui.contactlist;

import com.example.hisabledger.data.SettingsDataStore;
import com.example.hisabledger.domain.repository.AuthRepository;
import com.example.hisabledger.domain.usecase.DeleteContactUseCase;
import com.example.hisabledger.domain.usecase.GetContactSummariesUseCase;
import com.example.hisabledger.domain.usecase.SyncAllTransactionsUseCase;
import com.example.hisabledger.domain.usecase.SyncContactsUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ContactListViewModel_Factory implements Factory<ContactListViewModel> {
  /**
   * Each field keeps a provider rather than a resolved value, so no dependency is created when the
   * factory is built; values are fetched only when get() runs.
   */
  private final Provider<GetContactSummariesUseCase> getContactSummariesUseCaseProvider;

  private final Provider<DeleteContactUseCase> deleteContactUseCaseProvider;

  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<SyncContactsUseCase> syncContactsUseCaseProvider;

  private final Provider<SyncAllTransactionsUseCase> syncAllTransactionsUseCaseProvider;

  private final Provider<SettingsDataStore> settingsDataStoreProvider;

  public ContactListViewModel_Factory(
      Provider<GetContactSummariesUseCase> getContactSummariesUseCaseProvider,
      Provider<DeleteContactUseCase> deleteContactUseCaseProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<SyncContactsUseCase> syncContactsUseCaseProvider,
      Provider<SyncAllTransactionsUseCase> syncAllTransactionsUseCaseProvider,
      Provider<SettingsDataStore> settingsDataStoreProvider) {
    this.getContactSummariesUseCaseProvider = getContactSummariesUseCaseProvider;
    this.deleteContactUseCaseProvider = deleteContactUseCaseProvider;
    this.authRepositoryProvider = authRepositoryProvider;
    this.syncContactsUseCaseProvider = syncContactsUseCaseProvider;
    this.syncAllTransactionsUseCaseProvider = syncAllTransactionsUseCaseProvider;
    this.settingsDataStoreProvider = settingsDataStoreProvider;
  }

  @Override
  public ContactListViewModel get() {
    // Java evaluates these arguments left to right, so the providers are called in constructor
    // order. If one throws, the later providers are never called and no view model is created.
    // Whether two view models share a dependency depends on how its provider is bound, not on this
    // factory.
    return newInstance(getContactSummariesUseCaseProvider.get(), deleteContactUseCaseProvider.get(), authRepositoryProvider.get(), syncContactsUseCaseProvider.get(), syncAllTransactionsUseCaseProvider.get(), settingsDataStoreProvider.get());
  }

  public static ContactListViewModel_Factory create(
      Provider<GetContactSummariesUseCase> getContactSummariesUseCaseProvider,
      Provider<DeleteContactUseCase> deleteContactUseCaseProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<SyncContactsUseCase> syncContactsUseCaseProvider,
      Provider<SyncAllTransactionsUseCase> syncAllTransactionsUseCaseProvider,
      Provider<SettingsDataStore> settingsDataStoreProvider) {
    // This only stores the providers and calls none of them, so building the factory cannot
    // trigger construction of any use case, repository or settings store.
    return new ContactListViewModel_Factory(getContactSummariesUseCaseProvider, deleteContactUseCaseProvider, authRepositoryProvider, syncContactsUseCaseProvider, syncAllTransactionsUseCaseProvider, settingsDataStoreProvider);
  }

  public static ContactListViewModel newInstance(
      GetContactSummariesUseCase getContactSummariesUseCase,
      DeleteContactUseCase deleteContactUseCase, AuthRepository authRepository,
      SyncContactsUseCase syncContactsUseCase,
      SyncAllTransactionsUseCase syncAllTransactionsUseCase,
      SettingsDataStore settingsDataStore) {
    // The argument order mirrors the ContactListViewModel constructor. All six types differ, so a
    // reordered list fails to compile instead of silently swapping two dependencies.
    return new ContactListViewModel(getContactSummariesUseCase, deleteContactUseCase, authRepository, syncContactsUseCase, syncAllTransactionsUseCase, settingsDataStore);
  }
}
