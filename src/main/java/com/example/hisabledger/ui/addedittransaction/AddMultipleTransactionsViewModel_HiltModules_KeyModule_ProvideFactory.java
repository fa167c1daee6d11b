/*
 * Wraps KeyModule.provide() in Dagger's Factory interface. The factory carries no state, so
 * create() hands back one shared instance that is built lazily.
 */
package com.example.hisabledger.ui.addedittransaction;

import dagger.internal.Factory;

public final class AddMultipleTransactionsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static AddMultipleTransactionsViewModel_HiltModules_KeyModule_ProvideFactory create() {
     return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return AddMultipleTransactionsViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    /**
     * Created once, during InstanceHolder's class initialization, which the first create() call
     * triggers.
     */
    private static final AddMultipleTransactionsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AddMultipleTransactionsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
