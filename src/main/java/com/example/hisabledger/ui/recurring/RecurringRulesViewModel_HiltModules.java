/*
 * Registers RecurringRulesViewModel in Dagger's view-model maps under its class key. BindsModule
 * maps that key to the injected instance, typed as ViewModel. KeyModule adds a true entry under
 * the same key, which marks the class as injectable.
 */
package com.example.hisabledger.ui.recurring;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class RecurringRulesViewModel_HiltModules {
  private RecurringRulesViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    /**
     * Takes no body; Dagger reuses the RecurringRulesViewModel binding and widens it to ViewModel.
     */
    @Binds
    @IntoMap
    @LazyClassKey(RecurringRulesViewModel.class)
    public abstract ViewModel binds(RecurringRulesViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(RecurringRulesViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
