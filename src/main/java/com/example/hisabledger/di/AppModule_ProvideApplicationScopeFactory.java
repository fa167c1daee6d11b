/*
 * Hands AppModule.provideApplicationScope to the Dagger component, which calls this from its
 * SwitchingProvider; a null result fails at once, as a @Provides method may not return null.
 */
package com.example.hisabledger.di;

import kotlinx.coroutines.CoroutineScope;

import dagger.internal.Preconditions;

public final class AppModule_ProvideApplicationScopeFactory {
  private AppModule_ProvideApplicationScopeFactory() {
  }

  public static CoroutineScope provideApplicationScope() {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideApplicationScope());
  }
}
