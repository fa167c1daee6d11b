/*
 * Exposes KeyModule's constant true as a Factory<Boolean>. Both get() and the static provide()
 * delegate to KeyModule.provide().
 */
package com.example.hisabledger.ui.recurring;

import dagger.internal.Factory;

public final class RecurringDetailViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static RecurringDetailViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return RecurringDetailViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The factory holds no state, so one shared instance is enough; the JVM creates it once, on the
   * first create() call.
   */
  private static final class InstanceHolder {
    private static final RecurringDetailViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new RecurringDetailViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
