/*
 * Registers MonetizationViewModel with Hilt through class-keyed map multibindings. KeyModule adds
 * a constant true entry, and BindsModule binds the injected instance into the ViewModel map.
 */
package com.example.hisabledger.ui.monetization;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

/**
 * Module that makes hilt aware of the injected constructor of the ViewModel {@link MonetizationViewModel}.
 */
public final class MonetizationViewModel_HiltModules {
  private MonetizationViewModel_HiltModules() {
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(MonetizationViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Abstract with no body: Dagger treats it as an alias, so the map value is the injected
     * MonetizationViewModel itself.
     */
    @Binds
    @IntoMap
    @LazyClassKey(MonetizationViewModel.class)
    public abstract ViewModel binds(MonetizationViewModel vm);
  }
}
