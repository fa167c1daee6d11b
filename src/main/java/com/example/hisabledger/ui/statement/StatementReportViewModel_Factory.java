/*
 * Supplies StatementReportViewModel objects from four providers: contact lookup by id, account
 * statement, settings and a SavedStateHandle. create stores the providers. Each get call resolves
 * all four in constructor order and hands them to newInstance, which alone calls the constructor.
 * Only the final provider fields are kept, so every get call returns a new view model rather than
 * a cached one.
 */
package com.example.hisabledger.ui.statement;

import androidx.lifecycle.SavedStateHandle;

import com.example.hisabledger.domain.repository.SettingsRepository;
import com.example.hisabledger.domain.usecase.GetAccountStatementUseCase;
import com.example.hisabledger.domain.usecase.GetContactByIdUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StatementReportViewModel_Factory implements Factory<StatementReportViewModel> {
  private final Provider<GetContactByIdUseCase> getContactByIdUseCaseProvider;

  private final Provider<GetAccountStatementUseCase> getAccountStatementUseCaseProvider;

  private final Provider<SettingsRepository> settingsRepositoryProvider;

  /**
   * Read lazily in get, so the handle comes from the provider's state at creation time, not from
   * when this factory was constructed.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  public StatementReportViewModel_Factory(
      Provider<GetContactByIdUseCase> getContactByIdUseCaseProvider,
      Provider<GetAccountStatementUseCase> getAccountStatementUseCaseProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.getContactByIdUseCaseProvider = getContactByIdUseCaseProvider;
    this.getAccountStatementUseCaseProvider = getAccountStatementUseCaseProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public StatementReportViewModel get() {
    // The order here must match the parameter order of newInstance; because each argument has a
    // distinct type, a mismatch would fail to compile rather than silently swap values.
    return newInstance(getContactByIdUseCaseProvider.get(), getAccountStatementUseCaseProvider.get(), settingsRepositoryProvider.get(), savedStateHandleProvider.get());
  }

  public static StatementReportViewModel_Factory create(
      Provider<GetContactByIdUseCase> getContactByIdUseCaseProvider,
      Provider<GetAccountStatementUseCase> getAccountStatementUseCaseProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new StatementReportViewModel_Factory(getContactByIdUseCaseProvider, getAccountStatementUseCaseProvider, settingsRepositoryProvider, savedStateHandleProvider);
  }

  /**
   * Static entry point for callers that already hold resolved dependencies; it skips the providers
   * entirely.
   */
  public static StatementReportViewModel newInstance(GetContactByIdUseCase getContactByIdUseCase,
      GetAccountStatementUseCase getAccountStatementUseCase,
      SettingsRepository settingsRepository, SavedStateHandle savedStateHandle) {
    return new StatementReportViewModel(getContactByIdUseCase, getAccountStatementUseCase, settingsRepository, savedStateHandle);
  }
}
