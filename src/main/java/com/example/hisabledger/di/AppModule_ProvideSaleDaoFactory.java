/*
 * Hands AppModule.provideSaleDao to the Dagger component, which calls this from its
 * SwitchingProvider; a null result fails at once, as a @Provides method may not return null.
 */
package com.example.hisabledger.di;

import com.example.hisabledger.data.local.AppDatabase;
import com.example.hisabledger.data.local.SaleDao;

import dagger.internal.Preconditions;

public final class AppModule_ProvideSaleDaoFactory {
  private AppModule_ProvideSaleDaoFactory() {
  }

  public static SaleDao provideSaleDao(AppDatabase database) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideSaleDao(database));
  }
}
