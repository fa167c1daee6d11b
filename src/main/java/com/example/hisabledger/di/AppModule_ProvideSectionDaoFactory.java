/*
 * Hands AppModule.provideSectionDao to the Dagger component, which calls this from its
 * SwitchingProvider; a null result fails at once, as a @Provides method may not return null.
 */
package com.example.hisabledger.di;

import com.example.hisabledger.data.local.AppDatabase;
import com.example.hisabledger.data.local.SectionDao;

import dagger.internal.Preconditions;

public final class AppModule_ProvideSectionDaoFactory {
  private AppModule_ProvideSectionDaoFactory() {
  }

  public static SectionDao provideSectionDao(AppDatabase database) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideSectionDao(database));
  }
}
