/*
 * Hands AppModule.provideProjectRepository to the Dagger component, which calls this from its
 * SwitchingProvider; a null result fails at once, as a @Provides method may not return null.
 */
package com.example.hisabledger.di;

import com.example.hisabledger.data.local.ProjectRepositoryImpl;
import com.example.hisabledger.domain.repository.ProjectRepository;

import dagger.internal.Preconditions;

public final class AppModule_ProvideProjectRepositoryFactory {
  private AppModule_ProvideProjectRepositoryFactory() {
  }

  public static ProjectRepository provideProjectRepository(ProjectRepositoryImpl impl) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideProjectRepository(impl));
  }
}
