/*
 * Hands AppModule.provideContactRepository to the Dagger component, which calls this from its
 * SwitchingProvider; a null result fails at once, as a @Provides method may not return null.
 */
package com.example.hisabledger.di;

import com.example.hisabledger.data.SettingsDataStore;
import com.example.hisabledger.data.local.ContactDao;
import com.example.hisabledger.data.local.RecurringRuleDao;
import com.example.hisabledger.data.local.TransactionDao;
import com.example.hisabledger.domain.repository.ActivityRepository;
import com.example.hisabledger.domain.repository.AuthRepository;
import com.example.hisabledger.domain.repository.ContactRepository;
import com.google.firebase.firestore.FirebaseFirestore;
import javax.inject.Provider;
import kotlinx.coroutines.CoroutineScope;

import dagger.internal.Preconditions;

public final class AppModule_ProvideContactRepositoryFactory {
  private AppModule_ProvideContactRepositoryFactory() {
  }

  public static ContactRepository provideContactRepository(Provider<ContactDao> dao, Provider<TransactionDao> transactionDaoProvider, Provider<RecurringRuleDao> recurringRuleDaoProvider, FirebaseFirestore firestore, AuthRepository authRepository, SettingsDataStore settingsDataStore, ActivityRepository activityRepository, CoroutineScope applicationScope) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideContactRepository(dao, transactionDaoProvider, recurringRuleDaoProvider, firestore, authRepository, settingsDataStore, activityRepository, applicationScope));
  }
}
