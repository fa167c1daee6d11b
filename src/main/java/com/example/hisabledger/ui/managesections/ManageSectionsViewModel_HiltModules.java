/*
 * Makes ManageSectionsViewModel known to Hilt through two entries keyed by its class. KeyModule
 * contributes a constant true to a boolean map, and BindsModule maps the class to the injected
 * instance typed as ViewModel.
 */
package com.example.hisabledger.ui.managesections;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

/**
 * Module that makes hilt aware of the injected constructor of the ViewModel {@link ManageSectionsViewModel}.
 */
public final class ManageSectionsViewModel_HiltModules {
  /**
   * Only the nested modules are used, so the outer class cannot be instantiated.
   */
  private ManageSectionsViewModel_HiltModules() {
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ManageSectionsViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ManageSectionsViewModel.class)
    public abstract ViewModel binds(ManageSectionsViewModel vm);
  }
}
