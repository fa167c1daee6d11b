/*
 * Wraps KeyModule.provide() as a Boolean Factory so Dagger can call it. A single shared instance
 * is enough because the factory holds no state.
 */
package com.example.hisabledger.ui.monetization;

import dagger.internal.Factory;

public final class MonetizationViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static MonetizationViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return MonetizationViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    /**
     * Created once by the JVM on first access to InstanceHolder, which only create() triggers.
     */
    private static final MonetizationViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MonetizationViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
