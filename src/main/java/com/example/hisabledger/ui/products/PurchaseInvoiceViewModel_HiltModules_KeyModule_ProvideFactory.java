/*
 * Adapts KeyModule.provide() to Factory<Boolean>. A single lazily created instance is shared
 * through create(), and get() boxes the constant result.
 */
package com.example.hisabledger.ui.products;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class PurchaseInvoiceViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static PurchaseInvoiceViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return PurchaseInvoiceViewModel_HiltModules.KeyModule.provide();
  }

  // INSTANCE is built on the first call to create(), and JVM class-initialization rules ensure
  // exactly one instance exists regardless of threads.
  private static final class InstanceHolder {
    private static final PurchaseInvoiceViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PurchaseInvoiceViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
