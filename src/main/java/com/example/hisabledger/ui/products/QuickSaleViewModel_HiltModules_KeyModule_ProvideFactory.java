/*
 * Wraps KeyModule.provide() as a Factory<Boolean>. create() shares one instance, and get() returns
 * the boxed constant.
 */
package com.example.hisabledger.ui.products;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class QuickSaleViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static QuickSaleViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return QuickSaleViewModel_HiltModules.KeyModule.provide();
  }

  // The holder defers building INSTANCE until create() first runs, and JVM class initialization
  // makes that a one-time step even when several threads call it.
  private static final class InstanceHolder {
    private static final QuickSaleViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new QuickSaleViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
