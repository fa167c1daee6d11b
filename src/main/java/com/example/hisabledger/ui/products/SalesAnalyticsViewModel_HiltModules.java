/*
 * Adds SalesAnalyticsViewModel to two maps keyed by its class. One maps the class to the ViewModel
 * instance; the other maps the same class to a flag showing the ViewModel is available.
 */
package com.example.hisabledger.ui.products;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class SalesAnalyticsViewModel_HiltModules {
  private SalesAnalyticsViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(SalesAnalyticsViewModel.class)
    public abstract ViewModel binds(SalesAnalyticsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(SalesAnalyticsViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
