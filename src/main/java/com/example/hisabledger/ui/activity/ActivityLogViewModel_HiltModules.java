/*
 * Registers ActivityLogViewModel in Hilt's class-keyed view model maps. KeyModule adds a constant
 * entry under the class key, and BindsModule maps the same key to the ActivityLogViewModel that
 * Dagger builds, typed as ViewModel.
 */
package com.example.hisabledger.ui.activity;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ActivityLogViewModel_HiltModules {
  private ActivityLogViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ActivityLogViewModel.class)
    public static boolean provide() {
      // The value is always true, so entries for different view models differ only in their key.
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ActivityLogViewModel.class)
    public abstract ViewModel binds(ActivityLogViewModel vm);
  }
}
