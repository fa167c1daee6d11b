/*
 * Registers FeatureFeedbackViewModel under its class as a lazy map key twice. BindsModule maps the
 * key to the injected view model itself, and KeyModule maps the same key to true, which records
 * only that the class has an entry.
 */
package com.example.hisabledger.ui.feedback;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class FeatureFeedbackViewModel_HiltModules {
  private FeatureFeedbackViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(FeatureFeedbackViewModel.class)
    public abstract ViewModel binds(FeatureFeedbackViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(FeatureFeedbackViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
