/*
 * Hands AppModule.provideFirebaseAuth to the Dagger component, which calls this from its
 * SwitchingProvider; a null result fails at once, as a @Provides method may not return null.
 */
package com.example.hisabledger.di;

import com.google.firebase.auth.FirebaseAuth;

import dagger.internal.Preconditions;

public final class AppModule_ProvideFirebaseAuthFactory {
  private AppModule_ProvideFirebaseAuthFactory() {
  }

  public static FirebaseAuth provideFirebaseAuth() {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideFirebaseAuth());
  }
}
