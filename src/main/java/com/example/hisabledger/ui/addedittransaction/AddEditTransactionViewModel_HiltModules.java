/*
 * Places AddEditTransactionViewModel in Hilt's class-keyed view model maps. KeyModule contributes
 * a constant true value, and BindsModule binds the view model that Dagger builds, typed as
 * ViewModel, under the same class key.
 */
package com.example.hisabledger.ui.addedittransaction;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class AddEditTransactionViewModel_HiltModules {
  /**
   * The private constructor means the outer class only groups the two modules and cannot be
   * instantiated from outside.
   */
  private AddEditTransactionViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(AddEditTransactionViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(AddEditTransactionViewModel.class)
    public abstract ViewModel binds(AddEditTransactionViewModel vm);
  }
}
