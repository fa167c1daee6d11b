/*
 * Hands AppModule.provideTransactionDao to the Dagger component, which calls this from its
 * SwitchingProvider; a null result fails at once, as a @Provides method may not return null.
 */
package com.example.hisabledger.di;

import com.example.hisabledger.data.local.AppDatabase;
import com.example.hisabledger.data.local.TransactionDao;

import dagger.internal.Preconditions;

public final class AppModule_ProvideTransactionDaoFactory {
  private AppModule_ProvideTransactionDaoFactory() {
  }

  public static TransactionDao provideTransactionDao(AppDatabase database) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideTransactionDao(database));
  }
}
