/*
 * Registers ContactListViewModel under its class as a lazy map key twice. BindsModule maps that
 * key to the injected view model, and KeyModule maps the same key to true. The second map only
 * records that an entry for the class exists.
 */
package com.example.hisabledger.ui.contactlist;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ContactListViewModel_HiltModules {
  private ContactListViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ContactListViewModel.class)
    public abstract ViewModel binds(ContactListViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ContactListViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
