/*
 * Hands AppModule.provideSyncAllTransactionsUseCase to the Dagger component, which calls this from its
 * SwitchingProvider; a null result fails at once, as a @Provides method may not return null.
 */
package com.example.hisabledger.di;

import com.example.hisabledger.domain.repository.TransactionRepository;
import com.example.hisabledger.domain.usecase.SyncAllTransactionsUseCase;

import dagger.internal.Preconditions;

public final class AppModule_ProvideSyncAllTransactionsUseCaseFactory {
  private AppModule_ProvideSyncAllTransactionsUseCaseFactory() {
  }

  public static SyncAllTransactionsUseCase provideSyncAllTransactionsUseCase(TransactionRepository repository) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideSyncAllTransactionsUseCase(repository));
  }
}
