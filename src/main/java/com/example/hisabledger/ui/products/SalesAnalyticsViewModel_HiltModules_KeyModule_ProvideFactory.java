/*
 * Turns KeyModule.provide() into a Factory<Boolean>. create() hands out one shared instance, and
 * get() returns the boxed constant.
 */
package com.example.hisabledger.ui.products;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class SalesAnalyticsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static SalesAnalyticsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return SalesAnalyticsViewModel_HiltModules.KeyModule.provide();
  }

  // The holder class delays building INSTANCE until create() first needs it. JVM class
  // initialization ensures only one instance is ever made, even under concurrent calls.
  private static final class InstanceHolder {
    private static final SalesAnalyticsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SalesAnalyticsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
