/*
 * Registers SettingsViewModel with Hilt's view-model multibindings. BindsModule contributes the
 * injected instance to a ViewModel map under the class key, and KeyModule contributes a boolean
 * under that same key.
 */
package com.example.hisabledger.ui.settings;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class SettingsViewModel_HiltModules {
  private SettingsViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * The bound value is the injected SettingsViewModel itself, exposed as ViewModel, with no
     * extra construction step.
     */
    @Binds
    @IntoMap
    @LazyClassKey(SettingsViewModel.class)
    public abstract ViewModel binds(SettingsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @LazyClassKey(SettingsViewModel.class)
    @IntoMap
    @Provides
    public static boolean provide() {
      // Always true. Only the presence of this class key in the map matters.
      return true;
    }
  }
}
