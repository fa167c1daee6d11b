/*
 * Hands AppModule.provideGetAllTransactionsUseCase to the Dagger component, which calls this from its
 * SwitchingProvider; a null result fails at once, as a @Provides method may not return null.
 */
package com.example.hisabledger.di;

import com.example.hisabledger.domain.repository.TransactionRepository;
import com.example.hisabledger.domain.usecase.GetAllTransactionsUseCase;

import dagger.internal.Preconditions;

public final class AppModule_ProvideGetAllTransactionsUseCaseFactory {
  private AppModule_ProvideGetAllTransactionsUseCaseFactory() {
  }

  public static GetAllTransactionsUseCase provideGetAllTransactionsUseCase(TransactionRepository repository) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideGetAllTransactionsUseCase(repository));
  }
}
