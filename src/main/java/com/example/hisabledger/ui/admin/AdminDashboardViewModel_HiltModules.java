/*
 * Registers AdminDashboardViewModel in two multibinding maps, both keyed lazily by its class.
 * BindsModule puts the injected instance into a map of ViewModel, and KeyModule puts a Boolean
 * under the same key.
 */
package com.example.hisabledger.ui.admin;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class AdminDashboardViewModel_HiltModules {
  private AdminDashboardViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(AdminDashboardViewModel.class)
    public abstract ViewModel binds(AdminDashboardViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(AdminDashboardViewModel.class)
    public static boolean provide() {
      // Always true, so this entry's value never differs between keys.
      return true;
    }
  }
}
