/*
 * Registers AddEditContactViewModel in Hilt's class-keyed view model maps. KeyModule adds a
 * constant true entry, and BindsModule binds the view model that Dagger builds under the same key,
 * typed as ViewModel.
 */
package com.example.hisabledger.ui.addeditcontact;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class AddEditContactViewModel_HiltModules {
  private AddEditContactViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(AddEditContactViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Relies on an injectable AddEditContactViewModel binding being present in the graph.
     */
    @Binds
    @IntoMap
    @LazyClassKey(AddEditContactViewModel.class)
    public abstract ViewModel binds(AddEditContactViewModel vm);
  }
}
