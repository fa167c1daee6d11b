/*
 * Registers ProjectDetailsViewModel in Dagger multibinding maps keyed by its class. BindsModule
 * puts the view model into a map of ViewModel, and KeyModule adds a true flag under the same key.
 */
package com.example.hisabledger.ui.project;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ProjectDetailsViewModel_HiltModules {
  /**
   * The private constructor keeps this holder from being instantiated elsewhere; only the nested
   * modules matter.
   */
  private ProjectDetailsViewModel_HiltModules() {}

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {}

    @Binds
    @IntoMap
    @LazyClassKey(ProjectDetailsViewModel.class)
    public abstract ViewModel binds(ProjectDetailsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {}

    /**
     * The flag is a constant true, contributed under the same class key as BindsModule's entry.
     */
    @Provides
    @IntoMap
    @LazyClassKey(ProjectDetailsViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
