/*
 * Registers SalesHistoryViewModel in Dagger multibinding maps keyed by its class. BindsModule puts
 * the view model itself into a map of ViewModel, and KeyModule puts a true flag under the same
 * key.
 */
package com.example.hisabledger.ui.products;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class SalesHistoryViewModel_HiltModules {
  /**
   * The private constructor keeps this holder from being instantiated elsewhere; only its nested
   * modules carry bindings.
   */
  private SalesHistoryViewModel_HiltModules() {}

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {}

    @Binds
    @IntoMap
    @LazyClassKey(SalesHistoryViewModel.class)
    public abstract ViewModel binds(SalesHistoryViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {}

    @Provides
    @IntoMap
    @LazyClassKey(SalesHistoryViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
