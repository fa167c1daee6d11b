/*
 * Supplies KeyModule's Boolean through Dagger's Factory interface. The factory has no state, so
 * create() always returns one shared instance.
 */
package com.example.hisabledger.ui.admin;

import dagger.internal.Factory;

public final class AdminDashboardViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static AdminDashboardViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return AdminDashboardViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    /**
     * The holder class is only loaded on first access to INSTANCE, and the JVM runs that
     * initialization once, even across threads.
     */
    private static final AdminDashboardViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AdminDashboardViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
