/*
 * Hands AppModule.provideAddCurrencyUseCase to the Dagger component, which calls this from its
 * SwitchingProvider; a null result fails at once, as a @Provides method may not return null.
 */
package com.example.hisabledger.di;

import com.example.hisabledger.domain.repository.CurrencyRepository;
import com.example.hisabledger.domain.usecase.AddCurrencyUseCase;

import dagger.internal.Preconditions;

public final class AppModule_ProvideAddCurrencyUseCaseFactory {
  private AppModule_ProvideAddCurrencyUseCaseFactory() {
  }

  public static AddCurrencyUseCase provideAddCurrencyUseCase(CurrencyRepository repository) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideAddCurrencyUseCase(repository));
  }
}
