/*
 * Wraps KeyModule's Boolean in Dagger's Factory interface. Having no state, it hands the same
 * instance to every create() caller.
 */
package com.example.hisabledger.ui.contactdetails;

import dagger.internal.Factory;

public final class ContactDetailsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ContactDetailsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ContactDetailsViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    /**
     * Initialized lazily on first use of INSTANCE; the JVM runs class initialization once, so only
     * one instance ever exists.
     */
    private static final ContactDetailsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ContactDetailsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
