/*
 * Registers AdminMonetizationViewModel in two multibinding maps keyed lazily by its class.
 * BindsModule places the instance in the ViewModel map, and KeyModule places a Boolean under the
 * matching key.
 */
package com.example.hisabledger.ui.admin;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class AdminMonetizationViewModel_HiltModules {
  private AdminMonetizationViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(AdminMonetizationViewModel.class)
    public abstract ViewModel binds(AdminMonetizationViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(AdminMonetizationViewModel.class)
    public static boolean provide() {
      // The same true value is returned for every call.
      return true;
    }
  }
}
