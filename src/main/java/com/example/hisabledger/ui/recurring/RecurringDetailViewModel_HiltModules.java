/*
 * Registers RecurringDetailViewModel in Dagger's view-model maps under its class key. BindsModule
 * maps that key to the injected instance, typed as ViewModel. KeyModule puts a true entry under
 * the same key, which marks the class as injectable.
 */
package com.example.hisabledger.ui.recurring;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class RecurringDetailViewModel_HiltModules {
  private RecurringDetailViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(RecurringDetailViewModel.class)
    public abstract ViewModel binds(RecurringDetailViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(RecurringDetailViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
