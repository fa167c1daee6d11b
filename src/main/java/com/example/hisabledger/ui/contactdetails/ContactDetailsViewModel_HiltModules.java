/*
 * Registers ContactDetailsViewModel in two multibinding maps keyed lazily by its class.
 * BindsModule adds the injected instance to the ViewModel map, and KeyModule adds a Boolean under
 * the same key.
 */
package com.example.hisabledger.ui.contactdetails;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ContactDetailsViewModel_HiltModules {
  private ContactDetailsViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ContactDetailsViewModel.class)
    public abstract ViewModel binds(ContactDetailsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ContactDetailsViewModel.class)
    public static boolean provide() {
      // Constant true; the entry's value carries no per-key information.
      return true;
    }
  }
}
