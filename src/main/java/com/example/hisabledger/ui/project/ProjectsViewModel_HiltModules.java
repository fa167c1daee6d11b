/*
 * Registers ProjectsViewModel in Dagger multibinding maps keyed by its class. BindsModule adds the
 * view model to a map of ViewModel, and KeyModule adds a true flag under that same key.
 */
package com.example.hisabledger.ui.project;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ProjectsViewModel_HiltModules {
  private ProjectsViewModel_HiltModules() {}

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {}

    @Binds
    @IntoMap
    @LazyClassKey(ProjectsViewModel.class)
    public abstract ViewModel binds(ProjectsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {}

    @Provides
    @IntoMap
    @LazyClassKey(ProjectsViewModel.class)
    public static boolean provide() {
      // Always true; the entry exists to mark ProjectsViewModel under its class key.
      return true;
    }
  }
}
