/*
 * Hands AppModule.provideGetAllCurrenciesUseCase to the Dagger component, which calls this from its
 * SwitchingProvider; a null result fails at once, as a @Provides method may not return null.
 */
package com.example.hisabledger.di;

import com.example.hisabledger.domain.repository.CurrencyRepository;
import com.example.hisabledger.domain.usecase.GetAllCurrenciesUseCase;

import dagger.internal.Preconditions;

public final class AppModule_ProvideGetAllCurrenciesUseCaseFactory {
  private AppModule_ProvideGetAllCurrenciesUseCaseFactory() {
  }

  public static GetAllCurrenciesUseCase provideGetAllCurrenciesUseCase(CurrencyRepository repository) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideGetAllCurrenciesUseCase(repository));
  }
}
