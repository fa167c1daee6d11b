/*
 * Hands AppModule.provideSectionRepository to the Dagger component, which calls this from its
 * SwitchingProvider; a null result fails at once, as a @Provides method may not return null.
 */
package com.example.hisabledger.di;

import com.example.hisabledger.data.local.AppDatabase;
import com.example.hisabledger.data.local.SectionDao;
import com.example.hisabledger.domain.repository.AuthRepository;
import com.example.hisabledger.domain.repository.SectionRepository;
import com.google.firebase.firestore.FirebaseFirestore;
import javax.inject.Provider;
import kotlinx.coroutines.CoroutineScope;

import dagger.internal.Preconditions;

public final class AppModule_ProvideSectionRepositoryFactory {
  private AppModule_ProvideSectionRepositoryFactory() {
  }

  public static SectionRepository provideSectionRepository(Provider<AppDatabase> db, Provider<SectionDao> dao, FirebaseFirestore firestore, AuthRepository authRepository, CoroutineScope applicationScope) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideSectionRepository(db, dao, firestore, authRepository, applicationScope));
  }
}
