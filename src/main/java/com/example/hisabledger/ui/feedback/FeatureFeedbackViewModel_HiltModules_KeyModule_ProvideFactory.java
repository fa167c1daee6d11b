/*
 * Wraps KeyModule.provide() as a Factory of Boolean whose get() always returns true. create()
 * hands out a single instance from a nested holder class, which is initialized on the first
 * create() call, with the thread safety of JVM class initialization.
 */
package com.example.hisabledger.ui.feedback;

import dagger.internal.Factory;

public final class FeatureFeedbackViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static FeatureFeedbackViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return FeatureFeedbackViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final FeatureFeedbackViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new FeatureFeedbackViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
