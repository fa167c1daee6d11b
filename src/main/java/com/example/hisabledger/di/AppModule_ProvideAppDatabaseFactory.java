/*
 * Hands AppModule.provideAppDatabase to the Dagger component, which calls this from its
 * SwitchingProvider; a null result fails at once, as a @Provides method may not return null.
 */
package com.example.hisabledger.di;

import com.example.hisabledger.data.local.AppDatabase;
import com.example.hisabledger.data.local.DatabaseManager;
import com.google.firebase.auth.FirebaseAuth;

import dagger.internal.Preconditions;

public final class AppModule_ProvideAppDatabaseFactory {
  private AppModule_ProvideAppDatabaseFactory() {
  }

  public static AppDatabase provideAppDatabase(DatabaseManager databaseManager, FirebaseAuth auth) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideAppDatabase(databaseManager, auth));
  }
}
