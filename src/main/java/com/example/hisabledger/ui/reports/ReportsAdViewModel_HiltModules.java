/*
 * Registers ReportsAdViewModel in Dagger's view-model maps under its class key. BindsModule maps
 * that key to the injected instance as a ViewModel. KeyModule adds a true entry under the same
 * key, which marks the class as injectable.
 */
package com.example.hisabledger.ui.reports;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ReportsAdViewModel_HiltModules {
  private ReportsAdViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    /**
     * Has no body; Dagger reuses the ReportsAdViewModel binding and widens it to ViewModel.
     */
    @Binds
    @IntoMap
    @LazyClassKey(ReportsAdViewModel.class)
    public abstract ViewModel binds(ReportsAdViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ReportsAdViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
