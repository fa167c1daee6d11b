/*
 * Registers ProfileViewModel with Hilt's view-model multibindings. BindsModule places the injected
 * instance in a ViewModel map keyed by its class, and KeyModule places a boolean under the same
 * key.
 */
package com.example.hisabledger.ui.settings.profile;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ProfileViewModel_HiltModules {
  private ProfileViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * The map value is the injected ProfileViewModel itself, upcast to ViewModel, with no added
     * construction logic.
     */
    @Binds
    @IntoMap
    @LazyClassKey(ProfileViewModel.class)
    public abstract ViewModel binds(ProfileViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @LazyClassKey(ProfileViewModel.class)
    @IntoMap
    @Provides
    public static boolean provide() {
      // Always true. Only the presence of the key carries meaning.
      return true;
    }
  }
}
