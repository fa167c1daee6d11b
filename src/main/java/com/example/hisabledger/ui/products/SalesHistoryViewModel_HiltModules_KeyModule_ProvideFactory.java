/*
 * Serves the constant true flag from SalesHistoryViewModel_HiltModules.KeyModule through one
 * shared factory instance.
 */
package com.example.hisabledger.ui.products;

import dagger.internal.Factory;

public final class SalesHistoryViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // The primitive result is boxed to satisfy Factory<Boolean>.
    return provide();
  }

  public static SalesHistoryViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return SalesHistoryViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder defers creating the shared instance until create() first reads it. JVM class
   * initialisation makes that creation happen exactly once.
   */
  private static final class InstanceHolder {
    private static final SalesHistoryViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SalesHistoryViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
