/*
 * Registers AddMultipleTransactionsViewModel in Hilt's class-keyed view model maps. KeyModule adds
 * a constant true entry, and BindsModule binds the view model that Dagger builds, typed as
 * ViewModel, under the same key.
 */
package com.example.hisabledger.ui.addedittransaction;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class AddMultipleTransactionsViewModel_HiltModules {
  private AddMultipleTransactionsViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(AddMultipleTransactionsViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Dagger fulfils this from the existing AddMultipleTransactionsViewModel binding.
     */
    @Binds
    @IntoMap
    @LazyClassKey(AddMultipleTransactionsViewModel.class)
    public abstract ViewModel binds(AddMultipleTransactionsViewModel vm);
  }
}
