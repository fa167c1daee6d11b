/*
 * Hands AppModule.provideGetContactsUseCase to the Dagger component, which calls this from its
 * SwitchingProvider; a null result fails at once, as a @Provides method may not return null.
 */
package com.example.hisabledger.di;

import com.example.hisabledger.domain.repository.ContactRepository;
import com.example.hisabledger.domain.usecase.GetContactsUseCase;

import dagger.internal.Preconditions;

public final class AppModule_ProvideGetContactsUseCaseFactory {
  private AppModule_ProvideGetContactsUseCaseFactory() {
  }

  public static GetContactsUseCase provideGetContactsUseCase(ContactRepository repository) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideGetContactsUseCase(repository));
  }
}
