/*
 * Reproduces the app's dependency graph by hand for tests that arrange and check data beside the
 * running screens. Property order is the build order: Firebase is reset, then the scope, auth,
 * Firestore and the database manager are made. Repositories receive DAO lambdas that go through a
 * database provider on each call. One settings store serves every graph in the process, so both
 * construction and close() empty it, and ScreenTest calls close() after each test.
 */
package com.example.hisabledger

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import com.example.hisabledger.data.SettingsDataStore
import androidx.test.core.app.ApplicationProvider
import com.example.hisabledger.data.SettingsRepositoryImpl
import com.example.hisabledger.data.local.DatabaseManager
import com.example.hisabledger.data.local.ProductRepositoryImpl
import com.example.hisabledger.data.local.ProjectRepositoryImpl
import com.example.hisabledger.data.local.SaleRepositoryImpl
import com.example.hisabledger.data.remote.AuthRepositoryImpl
import com.example.hisabledger.data.remote.admin.AdminRepositoryImpl
import com.example.hisabledger.data.remote.monetization.MonetizationRepositoryImpl
import com.example.hisabledger.di.AppModule
import com.example.hisabledger.di.DataModule
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import javax.inject.Provider
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking

/**
 * The app's singletons, built through AppModule and DataModule as the Hilt graph builds them, on
 * Robolectric's SQLite and the Firebase stand-ins (both reset here). The database follows the
 * signed-in user, as AppModule.provideAppDatabase does. The settings store is emptied at the start
 * and by close(), which also ends the scope and the database.
 */
class TestGraph(val context: Context = ApplicationProvider.getApplicationContext()) {
    /**
     * Runs before the auth and firestore properties below, because Kotlin runs init blocks and
     * property initializers top to bottom.
     */
    init {
        FirebaseAuth.resetForTests()
        FirebaseFirestore.resetForTests()
    }

    val scope = AppModule.provideApplicationScope()
    val auth = AppModule.provideFirebaseAuth()
    val firestore = AppModule.provideFirestore()
    val databaseManager = DatabaseManager(context, scope)
    /**
     * Each get calls provideAppDatabase again, so a DAO is fetched from whichever database matches
     * the current user instead of being captured once.
     */
    private val database = Provider { AppModule.provideAppDatabase(databaseManager, auth) }
    val settings = DataModule.provideSettingsDataStore(context)
    val settingsRepository = SettingsRepositoryImpl(settings)
    val authRepository = AppModule.provideAuthRepository(AuthRepositoryImpl(auth, databaseManager, context))
    /**
     * Built before the contact and transaction repositories, which take it as a dependency.
     */
    val activityRepository = AppModule.provideActivityRepository(
        firestore, authRepository, { database.get().contactDao() }, { database.get().transactionDao() },
        { database.get().recurringRuleDao() }
    )
    val contactRepository = AppModule.provideContactRepository(
        { database.get().contactDao() }, { database.get().transactionDao() }, { database.get().recurringRuleDao() },
        firestore, authRepository, settings, activityRepository, scope
    )
    val transactionRepository = AppModule.provideTransactionRepository(
        { database.get().transactionDao() }, firestore, authRepository, settings, activityRepository, scope
    )
    val sectionRepository = AppModule.provideSectionRepository(database, { database.get().sectionDao() }, firestore, authRepository, scope)
    val currencyRepository = AppModule.provideCurrencyRepository { database.get().currencyDao() }
    val recurringRepository = AppModule.provideRecurringRepository({ database.get().recurringRuleDao() }, firestore, authRepository, scope)
    /**
     * These three are built directly from their constructors, with no module function.
     */
    val productRepository = ProductRepositoryImpl({ database.get().productDao() }, firestore, authRepository, settings, scope)
    val saleRepository = SaleRepositoryImpl(database) { database.get().saleDao() }
    val projectRepository = ProjectRepositoryImpl(database, { database.get().projectDao() }, firestore, authRepository, settings, scope)
    val monetizationRepository = MonetizationRepositoryImpl(firestore)
    val adminRepository = AdminRepositoryImpl(firestore)

    /**
     * Placed after settings so the store exists when it is cleared.
     */
    init {
        clearSettings()
    }

    /**
     * Cancelling the scope ends any work the repositories launched in it before the database
     * closes.
     */
    fun close() {
        clearSettings()
        scope.cancel()
        databaseManager.closeDatabase()
    }

    /** One settings DataStore serves the whole test process: each graph starts and leaves it empty. */
    private fun clearSettings() = runBlocking {
        // Reaches SettingsDataStore's private dataStore field; renaming that field makes
        // getDeclaredField throw, and then no graph can be built.
        val field = SettingsDataStore::class.java.getDeclaredField("dataStore").apply { isAccessible = true }
        @Suppress("UNCHECKED_CAST")
        (field.get(settings) as DataStore<Preferences>).edit { it.clear() }
    }
}
