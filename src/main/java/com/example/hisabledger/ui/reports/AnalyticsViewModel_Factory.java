/*
 * Builds AnalyticsViewModel objects for Dagger from seven providers: five analytics use cases, a
 * currency-list use case and SettingsRepository. The constructor only stores the providers. Each
 * get() reads every provider once and passes the results, in a fixed order, to newInstance, which
 * calls the AnalyticsViewModel constructor. create() is the static way to wire the factory, and
 * newInstance serves callers that already hold all seven dependencies.
 */
package com.example.hisabledger.ui.reports;

import com.example.hisabledger.domain.repository.SettingsRepository;
import com.example.hisabledger.domain.usecase.GetAllCurrenciesUseCase;
import com.example.hisabledger.domain.usecase.analytics.GetCreditsBySectionUseCase;
import com.example.hisabledger.domain.usecase.analytics.GetDailyNetBalanceUseCase;
import com.example.hisabledger.domain.usecase.analytics.GetFinancialSummaryUseCase;
import com.example.hisabledger.domain.usecase.analytics.GetTopBorrowersUseCase;
import com.example.hisabledger.domain.usecase.analytics.GetTopLendersUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AnalyticsViewModel_Factory implements Factory<AnalyticsViewModel> {
  private final Provider<GetFinancialSummaryUseCase> getFinancialSummaryUseCaseProvider;

  private final Provider<GetCreditsBySectionUseCase> getCreditsBySectionUseCaseProvider;

  private final Provider<GetTopBorrowersUseCase> getTopBorrowersUseCaseProvider;

  private final Provider<GetTopLendersUseCase> getTopLendersUseCaseProvider;

  private final Provider<GetDailyNetBalanceUseCase> getDailyNetBalanceUseCaseProvider;

  private final Provider<GetAllCurrenciesUseCase> getAllCurrenciesUseCaseProvider;

  private final Provider<SettingsRepository> settingsRepositoryProvider;

  /**
   * Nothing is resolved here; storing providers delays building the use cases until a view model
   * is actually requested.
   */
  public AnalyticsViewModel_Factory(
      Provider<GetFinancialSummaryUseCase> getFinancialSummaryUseCaseProvider,
      Provider<GetCreditsBySectionUseCase> getCreditsBySectionUseCaseProvider,
      Provider<GetTopBorrowersUseCase> getTopBorrowersUseCaseProvider,
      Provider<GetTopLendersUseCase> getTopLendersUseCaseProvider,
      Provider<GetDailyNetBalanceUseCase> getDailyNetBalanceUseCaseProvider,
      Provider<GetAllCurrenciesUseCase> getAllCurrenciesUseCaseProvider,
      Provider<SettingsRepository> settingsRepositoryProvider) {
    this.getFinancialSummaryUseCaseProvider = getFinancialSummaryUseCaseProvider;
    this.getCreditsBySectionUseCaseProvider = getCreditsBySectionUseCaseProvider;
    this.getTopBorrowersUseCaseProvider = getTopBorrowersUseCaseProvider;
    this.getTopLendersUseCaseProvider = getTopLendersUseCaseProvider;
    this.getDailyNetBalanceUseCaseProvider = getDailyNetBalanceUseCaseProvider;
    this.getAllCurrenciesUseCaseProvider = getAllCurrenciesUseCaseProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
  }

  @Override
  public AnalyticsViewModel get() {
    // The arguments follow the same order as AnalyticsViewModel's constructor: financial summary,
    // credits by section, top borrowers, top lenders, daily net balance, currencies, settings. All
    // seven types differ, so a swapped argument fails to compile rather than passing the wrong
    // object. Each provider is read once per call.
    return newInstance(getFinancialSummaryUseCaseProvider.get(), getCreditsBySectionUseCaseProvider.get(), getTopBorrowersUseCaseProvider.get(), getTopLendersUseCaseProvider.get(), getDailyNetBalanceUseCaseProvider.get(), getAllCurrenciesUseCaseProvider.get(), settingsRepositoryProvider.get());
  }

  /**
   * Takes the same seven providers, in the same order, as the constructor. Adding a dependency to
   * AnalyticsViewModel means adding it to the fields, constructor, create, get and newInstance
   * together.
   */
  public static AnalyticsViewModel_Factory create(
      Provider<GetFinancialSummaryUseCase> getFinancialSummaryUseCaseProvider,
      Provider<GetCreditsBySectionUseCase> getCreditsBySectionUseCaseProvider,
      Provider<GetTopBorrowersUseCase> getTopBorrowersUseCaseProvider,
      Provider<GetTopLendersUseCase> getTopLendersUseCaseProvider,
      Provider<GetDailyNetBalanceUseCase> getDailyNetBalanceUseCaseProvider,
      Provider<GetAllCurrenciesUseCase> getAllCurrenciesUseCaseProvider,
      Provider<SettingsRepository> settingsRepositoryProvider) {
    return new AnalyticsViewModel_Factory(getFinancialSummaryUseCaseProvider, getCreditsBySectionUseCaseProvider, getTopBorrowersUseCaseProvider, getTopLendersUseCaseProvider, getDailyNetBalanceUseCaseProvider, getAllCurrenciesUseCaseProvider, settingsRepositoryProvider);
  }

  /**
   * Calls the view-model constructor directly, with no providers involved, so the caller supplies
   * all seven values.
   */
  public static AnalyticsViewModel newInstance(GetFinancialSummaryUseCase getFinancialSummaryUseCase,
      GetCreditsBySectionUseCase getCreditsBySectionUseCase,
      GetTopBorrowersUseCase getTopBorrowersUseCase,
      GetTopLendersUseCase getTopLendersUseCase,
      GetDailyNetBalanceUseCase getDailyNetBalanceUseCase,
      GetAllCurrenciesUseCase getAllCurrenciesUseCase, SettingsRepository settingsRepository) {
    return new AnalyticsViewModel(getFinancialSummaryUseCase, getCreditsBySectionUseCase, getTopBorrowersUseCase, getTopLendersUseCase, getDailyNetBalanceUseCase, getAllCurrenciesUseCase, settingsRepository);
  }
}
