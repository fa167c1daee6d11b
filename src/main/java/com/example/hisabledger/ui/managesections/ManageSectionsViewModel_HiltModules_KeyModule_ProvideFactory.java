/*
 * Exposes KeyModule.provide() as a Dagger Factory of Boolean, shared through one lazily created
 * instance.
 */
package com.example.hisabledger.ui.managesections;

import dagger.internal.Factory;

public final class ManageSectionsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // The primitive true is boxed to Boolean here.
    return provide();
  }

  public static ManageSectionsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ManageSectionsViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    /**
     * Holder idiom: the JVM creates INSTANCE once, on first use, with class-initialization thread
     * safety.
     */
    private static final ManageSectionsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ManageSectionsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
