/*
 * Wires the app's Hilt singleton graph: one shared background coroutine scope, Firebase Auth and
 * Firestore, a per-user Room database with its DAOs, the repositories, and thin use cases over
 * them. Data flows from the signed-in user's uid into DatabaseManager, which picks an AppDatabase.
 * DAOs come from that database and are handed to the repositories. The database and DAOs are
 * unscoped while most repositories are singletons, so those repositories get DAOs through Provider
 * and call get() when they need one. The application scope and AuthRepository are shared by every
 * repository that syncs with Firestore.
 */
package com.example.hisabledger.di

import com.example.hisabledger.data.SettingsDataStore
import com.example.hisabledger.data.local.ActivityRepositoryImpl
import com.example.hisabledger.data.local.AppDatabase
import com.example.hisabledger.data.local.ContactDao
import com.example.hisabledger.data.local.ContactRepositoryImpl
import com.example.hisabledger.data.local.CurrencyDao
import com.example.hisabledger.data.local.CurrencyRepositoryImpl
import com.example.hisabledger.data.local.DatabaseManager
import com.example.hisabledger.data.local.ProductDao
import com.example.hisabledger.data.local.ProductRepositoryImpl
import com.example.hisabledger.data.local.ProjectDao
import com.example.hisabledger.data.local.ProjectRepositoryImpl
import com.example.hisabledger.data.local.RecurringRepositoryImpl
import com.example.hisabledger.data.local.RecurringRuleDao
import com.example.hisabledger.data.local.SaleDao
import com.example.hisabledger.data.local.SaleRepositoryImpl
import com.example.hisabledger.data.local.SectionDao
import com.example.hisabledger.data.local.SectionRepositoryImpl
import com.example.hisabledger.data.local.TransactionDao
import com.example.hisabledger.data.local.TransactionRepositoryImpl
import com.example.hisabledger.data.remote.AuthRepositoryImpl
import com.example.hisabledger.domain.repository.ActivityRepository
import com.example.hisabledger.domain.repository.AuthRepository
import com.example.hisabledger.domain.repository.ContactRepository
import com.example.hisabledger.domain.repository.CurrencyRepository
import com.example.hisabledger.domain.repository.ProductRepository
import com.example.hisabledger.domain.repository.ProjectRepository
import com.example.hisabledger.domain.repository.RecurringRepository
import com.example.hisabledger.domain.repository.SaleRepository
import com.example.hisabledger.domain.repository.SectionRepository
import com.example.hisabledger.domain.repository.TransactionRepository
import com.example.hisabledger.domain.usecase.AddContactUseCase
import com.example.hisabledger.domain.usecase.AddCurrencyUseCase
import com.example.hisabledger.domain.usecase.GetAllCurrenciesUseCase
import com.example.hisabledger.domain.usecase.GetAllTransactionsUseCase
import com.example.hisabledger.domain.usecase.GetContactSummariesUseCase
import com.example.hisabledger.domain.usecase.GetContactsUseCase
import com.example.hisabledger.domain.usecase.SetDefaultCurrencyUseCase
import com.example.hisabledger.domain.usecase.SyncAllTransactionsUseCase
import com.example.hisabledger.domain.usecase.SyncContactsUseCase
import com.example.hisabledger.domain.usecase.SyncTransactionsUseCase
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Provider
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * Core application dependency graph.
 * Houses providers for Firestore, Repositories, UseCases, and Room DAOs.
 */
@Module
@InstallIn(SingletonComponent::class)
object AppModule {

    @Provides
    @Singleton
    @ApplicationScope
    fun provideApplicationScope(): CoroutineScope {
        // SupervisorJob keeps one failed child from cancelling the scope and its other children,
        // and Dispatchers.IO keeps launched work off the main thread. Nothing in this module
        // cancels the scope, so it lasts as long as the singleton component.
        return CoroutineScope(SupervisorJob() + Dispatchers.IO)
    }
    /**
     * Unscoped, so every request runs this method again and reads the uid at that moment, not the
     * uid at first injection.
     */
    @Provides
    fun provideAppDatabase(
        databaseManager: DatabaseManager,
        auth: FirebaseAuth
    ): AppDatabase {
        // currentUser is null when nobody is signed in, so a null uid is passed through;
        // DatabaseManager decides which database that yields.
        return databaseManager.getDatabase(auth.currentUser?.uid)
    }


    @Provides
    @Singleton
    fun provideFirebaseAuth(): FirebaseAuth = FirebaseAuth.getInstance()

    @Provides
    @Singleton
    fun provideFirestore(): FirebaseFirestore = FirebaseFirestore.getInstance()

    /**
     * AuthRepositoryImpl is built through its own injectable constructor; this exposes that single
     * instance under the interface.
     */
    @Provides
    @Singleton
    fun provideAuthRepository(impl: AuthRepositoryImpl): AuthRepository = impl

    /**
     * Each DAO comes from whatever AppDatabase is current when it is requested, so a DAO kept in a
     * field stays tied to the database current when it was fetched.
     */
    @Provides
    fun provideContactDao(database: AppDatabase): ContactDao = database.contactDao()

    @Provides
    fun provideTransactionDao(database: AppDatabase): TransactionDao = database.transactionDao()

    @Provides
    fun provideSectionDao(database: AppDatabase): SectionDao = database.sectionDao()

    @Provides
    fun provideCurrencyDao(database: AppDatabase): CurrencyDao = database.currencyDao()

    @Provides
    fun provideRecurringRuleDao(database: AppDatabase): RecurringRuleDao = database.recurringRuleDao()

    @Provides
    fun provideProductDao(database: AppDatabase): ProductDao = database.productDao()
    @Provides
    fun provideSaleDao(database: AppDatabase): SaleDao = database.saleDao()
    @Provides
    fun provideProjectDao(database: AppDatabase): ProjectDao = database.projectDao()
    /**
     * These three are bound straight to their implementations, and Dagger resolves their
     * dependencies through the implementations' own constructors.
     */
    @Provides
    @Singleton
    fun provideProductRepository(impl: ProductRepositoryImpl): ProductRepository = impl
    @Provides
    @Singleton
    fun provideSaleRepository(impl: SaleRepositoryImpl): SaleRepository = impl
    @Provides
    @Singleton
    fun provideProjectRepository(impl: ProjectRepositoryImpl): ProjectRepository = impl
    // ── Repositories ─────────────────────────────────────────────────────────

    @Provides
    @Singleton
    fun provideContactRepository(
        dao: Provider<ContactDao>,
        transactionDaoProvider: Provider<TransactionDao>,
        recurringRuleDaoProvider: Provider<RecurringRuleDao>,
        firestore: FirebaseFirestore,
        authRepository: AuthRepository,
        settingsDataStore: SettingsDataStore,
        activityRepository: ActivityRepository,
        @ApplicationScope applicationScope: CoroutineScope
    ): ContactRepository {
        // Every DAO arrives as a Provider, so this singleton reaches the current user's database
        // on each get() even after the signed-in user changes. The shared scope lets it launch
        // work not bound to any caller's lifecycle.
        return ContactRepositoryImpl(dao, transactionDaoProvider, recurringRuleDaoProvider, firestore, authRepository, settingsDataStore, activityRepository, applicationScope)
    }

    @Provides
    @Singleton
    fun provideTransactionRepository(
        dao: Provider<TransactionDao>,
        firestore: FirebaseFirestore,
        authRepository: AuthRepository,
        settingsDataStore: SettingsDataStore,
        activityRepository: ActivityRepository,
        @ApplicationScope applicationScope: CoroutineScope
    ): TransactionRepository {
        // Follows the contact pattern, with only the transaction DAO behind a Provider.
        return TransactionRepositoryImpl(dao, firestore, authRepository, settingsDataStore, activityRepository, applicationScope)
    }

    @Provides
    @Singleton
    fun provideSectionRepository(
        db: Provider<AppDatabase>,
        dao: Provider<SectionDao>,
        firestore: FirebaseFirestore,
        authRepository: AuthRepository,
        @ApplicationScope applicationScope: CoroutineScope
    ): SectionRepository {
        // Receives the database itself through a Provider as well as its DAO, so it can reach the
        // current AppDatabase directly.
        return SectionRepositoryImpl(db, dao, firestore, authRepository, applicationScope)
    }

    @Provides
    @Singleton
    fun provideCurrencyRepository(
        dao: Provider<CurrencyDao>
    ): CurrencyRepository {
        // Receives only a local DAO, with no Firestore or auth dependency.
        return CurrencyRepositoryImpl(dao)
    }

    @Provides
    @Singleton
    fun provideRecurringRepository(
        dao: Provider<RecurringRuleDao>,
        firestore: FirebaseFirestore,
        authRepository: AuthRepository,
        @ApplicationScope applicationScope: CoroutineScope
    ): RecurringRepository {
        return RecurringRepositoryImpl(dao, firestore, authRepository, applicationScope)
    }

    @Provides
    @Singleton
    fun provideActivityRepository(
        firestore: FirebaseFirestore,
        authRepository: AuthRepository,
        contactDaoProvider: Provider<ContactDao>,
        transactionDaoProvider: Provider<TransactionDao>,
        recurringRuleDaoProvider: Provider<RecurringRuleDao>
    ): ActivityRepository {
        // Depends on Firestore, auth and three DAO providers but on no other repository, so the
        // contact and transaction repositories can take it as a constructor argument without a
        // cycle.
        return ActivityRepositoryImpl(firestore, authRepository, contactDaoProvider, transactionDaoProvider, recurringRuleDaoProvider)
    }

    // ── UseCases ─────────────────────────────────────────────────────────────

    @Provides @Singleton fun provideGetContactsUseCase(repository: ContactRepository) = GetContactsUseCase(repository)
    
    /**
     * The only use case here that needs two repositories; the others each wrap one.
     */
    @Provides @Singleton
    fun provideGetContactSummariesUseCase(
        contactRepository: ContactRepository,
        recurringRepository: RecurringRepository
    ) = GetContactSummariesUseCase(contactRepository, recurringRepository)

    /**
     * The bound type is inferred from the constructor call on the right, so changing that
     * expression changes what type is provided.
     */
    @Provides @Singleton fun provideAddContactUseCase(repository: ContactRepository) = AddContactUseCase(repository)
    @Provides @Singleton fun provideSyncContactsUseCase(repository: ContactRepository) = SyncContactsUseCase(repository)
    /**
     * The sync and sync-all use cases wrap the same TransactionRepository instance.
     */
    @Provides @Singleton fun provideSyncTransactionsUseCase(repository: TransactionRepository) = SyncTransactionsUseCase(repository)
    @Provides @Singleton fun provideSyncAllTransactionsUseCase(repository: TransactionRepository) = SyncAllTransactionsUseCase(repository)
    @Provides @Singleton fun provideGetAllTransactionsUseCase(repository: TransactionRepository) = GetAllTransactionsUseCase(repository)

    /**
     * All three currency use cases share the single CurrencyRepository.
     */
    @Provides @Singleton fun provideGetAllCurrenciesUseCase(repository: CurrencyRepository) = GetAllCurrenciesUseCase(repository)
    @Provides @Singleton fun provideAddCurrencyUseCase(repository: CurrencyRepository) = AddCurrencyUseCase(repository)
    @Provides @Singleton fun provideSetDefaultCurrencyUseCase(repository: CurrencyRepository) = SetDefaultCurrencyUseCase(repository)
}
