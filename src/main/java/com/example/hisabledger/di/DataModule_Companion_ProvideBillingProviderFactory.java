/*
 * Hands DataModule's companion provideBillingProvider to the Dagger component, which calls this from its
 * SwitchingProvider; a null result fails at once, as a @Provides method may not return null.
 */
package com.example.hisabledger.di;

import com.example.hisabledger.domain.monetization.BillingProvider;

import dagger.internal.Preconditions;

public final class DataModule_Companion_ProvideBillingProviderFactory {
  private DataModule_Companion_ProvideBillingProviderFactory() {
  }

  public static BillingProvider provideBillingProvider() {
    return Preconditions.checkNotNullFromProvides(DataModule.Companion.provideBillingProvider());
  }
}
