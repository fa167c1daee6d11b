/*
 * Hands AppModule.provideRecurringRepository to the Dagger component, which calls this from its
 * SwitchingProvider; a null result fails at once, as a @Provides method may not return null.
 */
package com.example.hisabledger.di;

import com.example.hisabledger.data.local.RecurringRuleDao;
import com.example.hisabledger.domain.repository.AuthRepository;
import com.example.hisabledger.domain.repository.RecurringRepository;
import com.google.firebase.firestore.FirebaseFirestore;
import javax.inject.Provider;
import kotlinx.coroutines.CoroutineScope;

import dagger.internal.Preconditions;

public final class AppModule_ProvideRecurringRepositoryFactory {
  private AppModule_ProvideRecurringRepositoryFactory() {
  }

  public static RecurringRepository provideRecurringRepository(Provider<RecurringRuleDao> dao, FirebaseFirestore firestore, AuthRepository authRepository, CoroutineScope applicationScope) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideRecurringRepository(dao, firestore, authRepository, applicationScope));
  }
}
