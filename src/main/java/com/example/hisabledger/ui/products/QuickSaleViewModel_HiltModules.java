/*
 * Binds QuickSaleViewModel into two class-keyed maps. One map holds the ViewModel itself as the
 * value; the other holds a flag under the same key to mark the class as available.
 */
package com.example.hisabledger.ui.products;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class QuickSaleViewModel_HiltModules {
  private QuickSaleViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(QuickSaleViewModel.class)
    public abstract ViewModel binds(QuickSaleViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(QuickSaleViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
