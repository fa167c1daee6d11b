/*
 * Exposes KeyModule's constant true as a Factory<Boolean>, with get delegating to the static
 * provide. create always returns one shared instance, built lazily through the nested holder class
 * the first time it is used.
 */
package com.example.hisabledger.ui.statement;

import dagger.internal.Factory;

public final class CreateStatementViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static CreateStatementViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return CreateStatementViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final CreateStatementViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CreateStatementViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
