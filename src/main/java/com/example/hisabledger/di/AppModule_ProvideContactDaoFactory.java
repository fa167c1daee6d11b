/*
 * Hands AppModule.provideContactDao to the Dagger component, which calls this from its
 * SwitchingProvider; a null result fails at once, as a @Provides method may not return null.
 */
package com.example.hisabledger.di;

import com.example.hisabledger.data.local.AppDatabase;
import com.example.hisabledger.data.local.ContactDao;

import dagger.internal.Preconditions;

public final class AppModule_ProvideContactDaoFactory {
  private AppModule_ProvideContactDaoFactory() {
  }

  public static ContactDao provideContactDao(AppDatabase database) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideContactDao(database));
  }
}
