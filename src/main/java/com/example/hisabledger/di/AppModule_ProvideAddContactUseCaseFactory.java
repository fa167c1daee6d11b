/*
 * Hands AppModule.provideAddContactUseCase to the Dagger component, which calls this from its
 * SwitchingProvider; a null result fails at once, as a @Provides method may not return null.
 */
package com.example.hisabledger.di;

import com.example.hisabledger.domain.repository.ContactRepository;
import com.example.hisabledger.domain.usecase.AddContactUseCase;

import dagger.internal.Preconditions;

public final class AppModule_ProvideAddContactUseCaseFactory {
  private AppModule_ProvideAddContactUseCaseFactory() {
  }

  public static AddContactUseCase provideAddContactUseCase(ContactRepository repository) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideAddContactUseCase(repository));
  }
}
