/*
 * Hands AppModule.provideCurrencyRepository to the Dagger component, which calls this from its
 * SwitchingProvider; a null result fails at once, as a @Provides method may not return null.
 */
package com.example.hisabledger.di;

import com.example.hisabledger.data.local.CurrencyDao;
import com.example.hisabledger.domain.repository.CurrencyRepository;
import javax.inject.Provider;

import dagger.internal.Preconditions;

public final class AppModule_ProvideCurrencyRepositoryFactory {
  private AppModule_ProvideCurrencyRepositoryFactory() {
  }

  public static CurrencyRepository provideCurrencyRepository(Provider<CurrencyDao> dao) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideCurrencyRepository(dao));
  }
}
