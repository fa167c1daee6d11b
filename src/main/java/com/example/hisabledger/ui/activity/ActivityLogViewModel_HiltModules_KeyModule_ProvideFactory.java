/*
 * Exposes KeyModule.provide() through Dagger's Factory interface; the factory holds no state, so
 * create() always returns one shared instance.
 */
package com.example.hisabledger.ui.activity;

import dagger.internal.Factory;

public final class ActivityLogViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ActivityLogViewModel_HiltModules_KeyModule_ProvideFactory create() {
     return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ActivityLogViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    /**
     * The JVM builds this when InstanceHolder is first touched, which happens on the first
     * create() call.
     */
    private static final ActivityLogViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ActivityLogViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
