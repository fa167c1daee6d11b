/*
 * Hands AppModule.provideProductDao to the Dagger component, which calls this from its
 * SwitchingProvider; a null result fails at once, as a @Provides method may not return null.
 */
package com.example.hisabledger.di;

import com.example.hisabledger.data.local.AppDatabase;
import com.example.hisabledger.data.local.ProductDao;

import dagger.internal.Preconditions;

public final class AppModule_ProvideProductDaoFactory {
  private AppModule_ProvideProductDaoFactory() {
  }

  public static ProductDao provideProductDao(AppDatabase database) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideProductDao(database));
  }
}
