/*
 * Exposes KeyModule's Boolean as a Dagger Factory. Since it holds no fields, a single shared
 * instance serves all callers of create().
 */
package com.example.hisabledger.ui.admin;

import dagger.internal.Factory;

public final class AdminMonetizationViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static AdminMonetizationViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return AdminMonetizationViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    /**
     * Created on the first read of INSTANCE; class initialization guarantees exactly one instance
     * even under concurrent access.
     */
    private static final AdminMonetizationViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AdminMonetizationViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
