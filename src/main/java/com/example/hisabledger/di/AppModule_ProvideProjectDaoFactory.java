/*
 * Hands AppModule.provideProjectDao to the Dagger component, which calls this from its
 * SwitchingProvider; a null result fails at once, as a @Provides method may not return null.
 */
package com.example.hisabledger.di;

import com.example.hisabledger.data.local.AppDatabase;
import com.example.hisabledger.data.local.ProjectDao;

import dagger.internal.Preconditions;

public final class AppModule_ProvideProjectDaoFactory {
  private AppModule_ProvideProjectDaoFactory() {
  }

  public static ProjectDao provideProjectDao(AppDatabase database) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideProjectDao(database));
  }
}
