/*
 * Presents KeyModule.provide() as a Factory<Boolean>. create() returns one shared instance, and
 * get() boxes the constant.
 */
package com.example.hisabledger.ui.products;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class SaleInvoiceViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static SaleInvoiceViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return SaleInvoiceViewModel_HiltModules.KeyModule.provide();
  }

  // INSTANCE is created when create() first loads this holder, and JVM class initialization
  // guarantees it is created only once across threads.
  private static final class InstanceHolder {
    private static final SaleInvoiceViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SaleInvoiceViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
