/*
 * Hands AppModule.provideGetContactSummariesUseCase to the Dagger component, which calls this from its
 * SwitchingProvider; a null result fails at once, as a @Provides method may not return null.
 */
package com.example.hisabledger.di;

import com.example.hisabledger.domain.repository.ContactRepository;
import com.example.hisabledger.domain.repository.RecurringRepository;
import com.example.hisabledger.domain.usecase.GetContactSummariesUseCase;

import dagger.internal.Preconditions;

public final class AppModule_ProvideGetContactSummariesUseCaseFactory {
  private AppModule_ProvideGetContactSummariesUseCaseFactory() {
  }

  public static GetContactSummariesUseCase provideGetContactSummariesUseCase(ContactRepository contactRepository, RecurringRepository recurringRepository) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideGetContactSummariesUseCase(contactRepository, recurringRepository));
  }
}
