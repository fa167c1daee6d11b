/*
 * Adapts KeyModule.provide() to Dagger's Factory interface. The value is constant and the factory
 * has no state, so every create() call shares a single instance.
 */
package com.example.hisabledger.ui.addedittransaction;

import dagger.internal.Factory;

public final class AddEditTransactionViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // Boxes the primitive true returned by provide() into a Boolean.
    return provide();
  }

  public static AddEditTransactionViewModel_HiltModules_KeyModule_ProvideFactory create() {
     return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return AddEditTransactionViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final AddEditTransactionViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AddEditTransactionViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
