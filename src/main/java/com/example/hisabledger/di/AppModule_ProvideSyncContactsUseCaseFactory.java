/*
 * Hands AppModule.provideSyncContactsUseCase to the Dagger component, which calls this from its
 * SwitchingProvider; a null result fails at once, as a @Provides method may not return null.
 */
package com.example.hisabledger.di;

import com.example.hisabledger.domain.repository.ContactRepository;
import com.example.hisabledger.domain.usecase.SyncContactsUseCase;

import dagger.internal.Preconditions;

public final class AppModule_ProvideSyncContactsUseCaseFactory {
  private AppModule_ProvideSyncContactsUseCaseFactory() {
  }

  public static SyncContactsUseCase provideSyncContactsUseCase(ContactRepository repository) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideSyncContactsUseCase(repository));
  }
}
