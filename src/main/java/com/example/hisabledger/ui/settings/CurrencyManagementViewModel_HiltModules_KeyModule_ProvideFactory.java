/*
 * Exposes KeyModule's boolean as a Dagger Factory. get() and the static provide() both delegate to
 * KeyModule.provide(). The factory holds no state, so create() always returns one shared instance
 * instead of a new one.
 */
package com.example.hisabledger.ui.settings;

import dagger.internal.Factory;

public final class CurrencyManagementViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static CurrencyManagementViewModel_HiltModules_KeyModule_ProvideFactory create(
      ) {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return CurrencyManagementViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class is only initialised when create() first reads INSTANCE. Because class
   * initialisation runs once, every caller gets the same object.
   */
  private static final class InstanceHolder {
    private static final CurrencyManagementViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CurrencyManagementViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
