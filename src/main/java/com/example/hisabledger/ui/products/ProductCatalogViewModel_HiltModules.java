/*
 * Registers ProductCatalogViewModel under its own class in two class-keyed map bindings.
 * BindsModule maps the class to the ViewModel instance itself, and KeyModule maps the same class
 * to a flag marking it as available.
 */
package com.example.hisabledger.ui.products;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ProductCatalogViewModel_HiltModules {
  private ProductCatalogViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ProductCatalogViewModel.class)
    public abstract ViewModel binds(ProductCatalogViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ProductCatalogViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
