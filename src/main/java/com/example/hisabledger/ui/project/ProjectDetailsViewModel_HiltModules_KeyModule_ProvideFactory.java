/*
 * Serves the constant true flag from ProjectDetailsViewModel_HiltModules.KeyModule through one
 * lazily created shared factory.
 */
package com.example.hisabledger.ui.project;

import dagger.internal.Factory;

public final class ProjectDetailsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // Boxes the primitive result to satisfy Factory<Boolean>.
    return provide();
  }

  public static ProjectDetailsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ProjectDetailsViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder idiom defers creating INSTANCE until create() first touches it. JVM class
   * initialisation ensures it is built once.
   */
  private static final class InstanceHolder {
    private static final ProjectDetailsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ProjectDetailsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
