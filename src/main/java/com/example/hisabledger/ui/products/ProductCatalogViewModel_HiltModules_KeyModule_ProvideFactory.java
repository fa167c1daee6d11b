/*
 * Exposes KeyModule.provide() as a Factory<Boolean>. create() always returns the same shared
 * instance, and get() boxes the constant result.
 */
package com.example.hisabledger.ui.products;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ProductCatalogViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ProductCatalogViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ProductCatalogViewModel_HiltModules.KeyModule.provide();
  }

  // The holder class defers building INSTANCE until create() first touches it. JVM class
  // initialization ensures this happens once, even across threads.
  private static final class InstanceHolder {
    private static final ProductCatalogViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ProductCatalogViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
