/*
 * Hands AppModule.provideTransactionRepository to the Dagger component, which calls this from its
 * SwitchingProvider; a null result fails at once, as a @Provides method may not return null.
 */
package com.example.hisabledger.di;

import com.example.hisabledger.data.SettingsDataStore;
import com.example.hisabledger.data.local.TransactionDao;
import com.example.hisabledger.domain.repository.ActivityRepository;
import com.example.hisabledger.domain.repository.AuthRepository;
import com.example.hisabledger.domain.repository.TransactionRepository;
import com.google.firebase.firestore.FirebaseFirestore;
import javax.inject.Provider;
import kotlinx.coroutines.CoroutineScope;

import dagger.internal.Preconditions;

public final class AppModule_ProvideTransactionRepositoryFactory {
  private AppModule_ProvideTransactionRepositoryFactory() {
  }

  public static TransactionRepository provideTransactionRepository(Provider<TransactionDao> dao, FirebaseFirestore firestore, AuthRepository authRepository, SettingsDataStore settingsDataStore, ActivityRepository activityRepository, CoroutineScope applicationScope) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideTransactionRepository(dao, firestore, authRepository, settingsDataStore, activityRepository, applicationScope));
  }
}
