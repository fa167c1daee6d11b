/*
 * Binds the settings, monetization, feature-gate and admin interfaces to their implementations as
 * app-wide singletons, and builds the two objects that need explicit construction. Each abstract
 * @Binds method aliases an implementation whose own injectable constructor supplies its
 * dependencies. The @Provides methods sit in the companion object because this module is abstract
 * and cannot carry concrete instance provider methods.
 */
package com.example.hisabledger.di

import android.content.Context
import com.example.hisabledger.data.SettingsDataStore
import com.example.hisabledger.data.SettingsRepositoryImpl
import com.example.hisabledger.data.remote.admin.AdminRepositoryImpl
import com.example.hisabledger.data.remote.monetization.FeatureGateImpl
import com.example.hisabledger.data.remote.monetization.MonetizationRepositoryImpl
import com.example.hisabledger.domain.monetization.BillingProvider
import com.example.hisabledger.domain.monetization.ExternalLinksBillingProvider
import com.example.hisabledger.domain.monetization.FeatureGate
import com.example.hisabledger.domain.repository.AdminRepository
import com.example.hisabledger.domain.repository.MonetizationRepository
import com.example.hisabledger.domain.repository.SettingsRepository
import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
abstract class DataModule {

    @Binds
    @Singleton
    abstract fun bindSettingsRepository(
        settingsRepositoryImpl: SettingsRepositoryImpl
    ): SettingsRepository

    companion object {

        @Provides
        @Singleton
        fun provideSettingsDataStore(
            @ApplicationContext context: Context
        ): SettingsDataStore {
            // Built from the application context, so the single store is not tied to any activity;
            // AppModule injects this same instance into the contact and transaction repositories.
            return SettingsDataStore(context)
        }

        @Provides
        @Singleton
        fun provideBillingProvider(): BillingProvider {
            // The billing provider is always ExternalLinksBillingProvider, created with no
            // dependencies, so changing billing only means changing this line.
            return ExternalLinksBillingProvider()
        }
    }

    @Binds
    @Singleton
    abstract fun bindMonetizationRepository(
        monetizationRepositoryImpl: MonetizationRepositoryImpl
    ): MonetizationRepository

    @Binds
    @Singleton
    abstract fun bindFeatureGate(
        featureGateImpl: FeatureGateImpl
    ): FeatureGate

    @Binds
    @Singleton
    abstract fun bindAdminRepository(
        adminRepositoryImpl: AdminRepositoryImpl
    ): AdminRepository
}
