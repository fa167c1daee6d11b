/*
 * Hands AppModule.provideFirestore to the Dagger component, which calls this from its
 * SwitchingProvider; a null result fails at once, as a @Provides method may not return null.
 */
package com.example.hisabledger.di;

import com.google.firebase.firestore.FirebaseFirestore;

import dagger.internal.Preconditions;

public final class AppModule_ProvideFirestoreFactory {
  private AppModule_ProvideFirestoreFactory() {
  }

  public static FirebaseFirestore provideFirestore() {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideFirestore());
  }
}
