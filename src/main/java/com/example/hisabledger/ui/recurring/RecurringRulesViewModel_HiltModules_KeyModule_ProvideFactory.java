/*
 * Exposes RecurringRulesViewModel's KeyModule constant true as a Factory<Boolean>. get() and the
 * static provide() both forward to KeyModule.provide().
 */
package com.example.hisabledger.ui.recurring;

import dagger.internal.Factory;

public final class RecurringRulesViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static RecurringRulesViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return RecurringRulesViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Holds the single stateless factory; the JVM builds it once, on the first create() call.
   */
  private static final class InstanceHolder {
    private static final RecurringRulesViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new RecurringRulesViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
