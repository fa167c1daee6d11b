/*
 * Hands AppModule.provideActivityRepository to the Dagger component, which calls this from its
 * SwitchingProvider; a null result fails at once, as a @Provides method may not return null.
 */
package com.example.hisabledger.di;

import com.example.hisabledger.data.local.ContactDao;
import com.example.hisabledger.data.local.RecurringRuleDao;
import com.example.hisabledger.data.local.TransactionDao;
import com.example.hisabledger.domain.repository.ActivityRepository;
import com.example.hisabledger.domain.repository.AuthRepository;
import com.google.firebase.firestore.FirebaseFirestore;
import javax.inject.Provider;

import dagger.internal.Preconditions;

public final class AppModule_ProvideActivityRepositoryFactory {
  private AppModule_ProvideActivityRepositoryFactory() {
  }

  public static ActivityRepository provideActivityRepository(FirebaseFirestore firestore, AuthRepository authRepository, Provider<ContactDao> contactDaoProvider, Provider<TransactionDao> transactionDaoProvider, Provider<RecurringRuleDao> recurringRuleDaoProvider) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideActivityRepository(firestore, authRepository, contactDaoProvider, transactionDaoProvider, recurringRuleDaoProvider));
  }
}
