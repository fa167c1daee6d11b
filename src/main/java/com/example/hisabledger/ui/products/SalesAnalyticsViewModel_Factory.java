/*
 * Builds SalesAnalyticsViewModel instances from two Providers, one for the sales-analytics use
 * case and one for the settings repository. create() and the constructor just store the providers.
 * get() resolves both and passes them to newInstance(), the only caller of the ViewModel
 * constructor.
 */
package com.example.hisabledger.ui.products;

import com.example.hisabledger.domain.repository.SettingsRepository;
import com.example.hisabledger.domain.usecase.GetSalesAnalyticsUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class SalesAnalyticsViewModel_Factory implements Factory<SalesAnalyticsViewModel> {
  private final Provider<GetSalesAnalyticsUseCase> getSalesAnalyticsUseCaseProvider;

  private final Provider<SettingsRepository> settingsRepositoryProvider;

  public SalesAnalyticsViewModel_Factory(
      Provider<GetSalesAnalyticsUseCase> getSalesAnalyticsUseCaseProvider,
      Provider<SettingsRepository> settingsRepositoryProvider) {
    this.getSalesAnalyticsUseCaseProvider = getSalesAnalyticsUseCaseProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
  }

  @Override
  public SalesAnalyticsViewModel get() {
    // Both providers are asked again on every call, use case first, so each call yields a new
    // ViewModel. If the first provider throws, the second is never asked.
    return newInstance(getSalesAnalyticsUseCaseProvider.get(), settingsRepositoryProvider.get());
  }

  public static SalesAnalyticsViewModel_Factory create(
      Provider<GetSalesAnalyticsUseCase> getSalesAnalyticsUseCaseProvider,
      Provider<SettingsRepository> settingsRepositoryProvider) {
    return new SalesAnalyticsViewModel_Factory(getSalesAnalyticsUseCaseProvider, settingsRepositoryProvider);
  }

  // Bypasses the providers and builds straight from already-resolved instances.
  public static SalesAnalyticsViewModel newInstance(
      GetSalesAnalyticsUseCase getSalesAnalyticsUseCase, SettingsRepository settingsRepository) {
    return new SalesAnalyticsViewModel(getSalesAnalyticsUseCase, settingsRepository);
  }
}
