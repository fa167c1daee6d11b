/*
 * Hands AppModule.provideSaleRepository to the Dagger component, which calls this from its
 * SwitchingProvider; a null result fails at once, as a @Provides method may not return null.
 */
package com.example.hisabledger.di;

import com.example.hisabledger.data.local.SaleRepositoryImpl;
import com.example.hisabledger.domain.repository.SaleRepository;

import dagger.internal.Preconditions;

public final class AppModule_ProvideSaleRepositoryFactory {
  private AppModule_ProvideSaleRepositoryFactory() {
  }

  public static SaleRepository provideSaleRepository(SaleRepositoryImpl impl) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideSaleRepository(impl));
  }
}
