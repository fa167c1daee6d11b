/*
 * Exposes ReportsAdViewModel's KeyModule constant true as a Factory<Boolean>. get() and the static
 * provide() both forward to KeyModule.provide().
 */
package com.example.hisabledger.ui.reports;

import dagger.internal.Factory;

public final class ReportsAdViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ReportsAdViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ReportsAdViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Holds the single stateless factory that create() returns; the JVM builds it once, when
   * create() is first called.
   */
  private static final class InstanceHolder {
    private static final ReportsAdViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ReportsAdViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
