/*
 * Builds ProjectsViewModel instances from providers of the project management use case, the
 * project financial summary use case, the currency repository and the settings repository.
 * Providers are stored on construction or through create(). get() reads each one once, in argument
 * order, and hands the values to newInstance(), so every call returns a new view model.
 */
package com.example.hisabledger.ui.project;

import com.example.hisabledger.domain.repository.CurrencyRepository;
import com.example.hisabledger.domain.repository.SettingsRepository;
import com.example.hisabledger.domain.usecase.project.GetProjectFinancialSummaryUseCase;
import com.example.hisabledger.domain.usecase.project.ManageProjectUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProjectsViewModel_Factory implements Factory<ProjectsViewModel> {
  private final Provider<ManageProjectUseCase> manageProjectUseCaseProvider;

  private final Provider<GetProjectFinancialSummaryUseCase> summaryUseCaseProvider;

  private final Provider<CurrencyRepository> currencyRepositoryProvider;

  private final Provider<SettingsRepository> settingsRepositoryProvider;

  /**
   * Only assigns fields, so no provider runs until get(). A null provider surfaces there as an
   * exception.
   */
  public ProjectsViewModel_Factory(Provider<ManageProjectUseCase> manageProjectUseCaseProvider,
      Provider<GetProjectFinancialSummaryUseCase> summaryUseCaseProvider,
      Provider<CurrencyRepository> currencyRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider) {
    this.manageProjectUseCaseProvider = manageProjectUseCaseProvider;
    this.summaryUseCaseProvider = summaryUseCaseProvider;
    this.currencyRepositoryProvider = currencyRepositoryProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
  }

  @Override
  public ProjectsViewModel get() {
    // If a provider throws, the ones after it are skipped. For example, a failing currency
    // provider leaves settingsRepositoryProvider uncalled and no view model is built.
    return newInstance(manageProjectUseCaseProvider.get(), summaryUseCaseProvider.get(), currencyRepositoryProvider.get(), settingsRepositoryProvider.get());
  }

  public static ProjectsViewModel_Factory create(
      Provider<ManageProjectUseCase> manageProjectUseCaseProvider,
      Provider<GetProjectFinancialSummaryUseCase> summaryUseCaseProvider,
      Provider<CurrencyRepository> currencyRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider) {
    return new ProjectsViewModel_Factory(manageProjectUseCaseProvider, summaryUseCaseProvider, currencyRepositoryProvider, settingsRepositoryProvider);
  }

  /**
   * Usable without providers when the four values are already at hand. The parameter types are all
   * distinct, so swapped arguments will not compile.
   */
  public static ProjectsViewModel newInstance(ManageProjectUseCase manageProjectUseCase,
      GetProjectFinancialSummaryUseCase summaryUseCase, CurrencyRepository currencyRepository,
      SettingsRepository settingsRepository) {
    return new ProjectsViewModel(manageProjectUseCase, summaryUseCase, currencyRepository, settingsRepository);
  }
}
