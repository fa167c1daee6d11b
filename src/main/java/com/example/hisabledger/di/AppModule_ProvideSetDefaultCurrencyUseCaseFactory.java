/*
 * Hands AppModule.provideSetDefaultCurrencyUseCase to the Dagger component, which calls this from its
 * SwitchingProvider; a null result fails at once, as a @Provides method may not return null.
 */
package com.example.hisabledger.di;

import com.example.hisabledger.domain.repository.CurrencyRepository;
import com.example.hisabledger.domain.usecase.SetDefaultCurrencyUseCase;

import dagger.internal.Preconditions;

public final class AppModule_ProvideSetDefaultCurrencyUseCaseFactory {
  private AppModule_ProvideSetDefaultCurrencyUseCaseFactory() {
  }

  public static SetDefaultCurrencyUseCase provideSetDefaultCurrencyUseCase(CurrencyRepository repository) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideSetDefaultCurrencyUseCase(repository));
  }
}
