/*
 * Hands AppModule.provideProductRepository to the Dagger component, which calls this from its
 * SwitchingProvider; a null result fails at once, as a @Provides method may not return null.
 */
package com.example.hisabledger.di;

import com.example.hisabledger.data.local.ProductRepositoryImpl;
import com.example.hisabledger.domain.repository.ProductRepository;

import dagger.internal.Preconditions;

public final class AppModule_ProvideProductRepositoryFactory {
  private AppModule_ProvideProductRepositoryFactory() {
  }

  public static ProductRepository provideProductRepository(ProductRepositoryImpl impl) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideProductRepository(impl));
  }
}
