/*
 * Registers CurrencyManagementViewModel with Hilt's view-model multibindings. BindsModule puts the
 * injected instance into a ViewModel map keyed by its class, and KeyModule adds a boolean entry
 * under the same class key.
 */
package com.example.hisabledger.ui.settings;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class CurrencyManagementViewModel_HiltModules {
  private CurrencyManagementViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Binds adds no construction logic: the map value is the injected CurrencyManagementViewModel
     * itself, upcast to ViewModel.
     */
    @Binds
    @IntoMap
    @LazyClassKey(CurrencyManagementViewModel.class)
    public abstract ViewModel binds(CurrencyManagementViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @LazyClassKey(CurrencyManagementViewModel.class)
    @IntoMap
    @Provides
    public static boolean provide() {
      // The value is always true. Only the presence of the entry under this class key carries
      // meaning.
      return true;
    }
  }
}
