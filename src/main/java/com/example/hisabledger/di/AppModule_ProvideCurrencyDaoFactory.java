/*
 * Hands AppModule.provideCurrencyDao to the Dagger component, which calls this from its
 * SwitchingProvider; a null result fails at once, as a @Provides method may not return null.
 */
package com.example.hisabledger.di;

import com.example.hisabledger.data.local.AppDatabase;
import com.example.hisabledger.data.local.CurrencyDao;

import dagger.internal.Preconditions;

public final class AppModule_ProvideCurrencyDaoFactory {
  private AppModule_ProvideCurrencyDaoFactory() {
  }

  public static CurrencyDao provideCurrencyDao(AppDatabase database) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideCurrencyDao(database));
  }
}
