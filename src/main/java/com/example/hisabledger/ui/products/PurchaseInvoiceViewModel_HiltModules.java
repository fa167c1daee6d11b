/*
 * Places PurchaseInvoiceViewModel into two maps keyed by its class. BindsModule supplies the
 * ViewModel itself as the value, and KeyModule records a constant flag under the same class key.
 */
package com.example.hisabledger.ui.products;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class PurchaseInvoiceViewModel_HiltModules {
  private PurchaseInvoiceViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(PurchaseInvoiceViewModel.class)
    public abstract ViewModel binds(PurchaseInvoiceViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(PurchaseInvoiceViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
