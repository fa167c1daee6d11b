/*
 * Registers SaleInvoiceViewModel under its class in two map bindings. BindsModule supplies the
 * ViewModel itself as the value, and KeyModule supplies a constant flag under the same key.
 */
package com.example.hisabledger.ui.products;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class SaleInvoiceViewModel_HiltModules {
  private SaleInvoiceViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(SaleInvoiceViewModel.class)
    public abstract ViewModel binds(SaleInvoiceViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(SaleInvoiceViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
