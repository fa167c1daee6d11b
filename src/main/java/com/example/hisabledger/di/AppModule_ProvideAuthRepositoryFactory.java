/*
 * Hands AppModule.provideAuthRepository to the Dagger component, which calls this from its
 * SwitchingProvider; a null result fails at once, as a @Provides method may not return null.
 */
package com.example.hisabledger.di;

import com.example.hisabledger.data.remote.AuthRepositoryImpl;
import com.example.hisabledger.domain.repository.AuthRepository;

import dagger.internal.Preconditions;

public final class AppModule_ProvideAuthRepositoryFactory {
  private AppModule_ProvideAuthRepositoryFactory() {
  }

  public static AuthRepository provideAuthRepository(AuthRepositoryImpl impl) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideAuthRepository(impl));
  }
}
