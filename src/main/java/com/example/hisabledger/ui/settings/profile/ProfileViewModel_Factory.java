/*
 * Builds ProfileViewModel for Dagger from five providers: settings storage, the auth repository,
 * the stop-sync use case, the credential vault and a Context. The constructor only stores the
 * providers. get() resolves them in parameter order and passes the values to newInstance, which
 * calls the view model's constructor. create() is the static wiring entry, and newInstance is for
 * callers that already hold the dependencies. Every get() yields a new ProfileViewModel.
 */
package com.example.hisabledger.ui.settings.profile;

import android.content.Context;

import com.example.hisabledger.data.CredentialVault;
import com.example.hisabledger.data.SettingsDataStore;
import com.example.hisabledger.domain.repository.AuthRepository;
import com.example.hisabledger.domain.usecase.StopRealtimeSyncUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProfileViewModel_Factory implements Factory<ProfileViewModel> {
  private final Provider<SettingsDataStore> settingsDataStoreProvider;

  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<StopRealtimeSyncUseCase> stopRealtimeSyncUseCaseProvider;

  private final Provider<CredentialVault> credentialVaultProvider;

  /**
   * No qualifier is attached to this provider, so the factory receives whatever the graph binds
   * for plain Context and cannot choose between kinds of Context.
   */
  private final Provider<Context> contextProvider;

  public ProfileViewModel_Factory(Provider<SettingsDataStore> settingsDataStoreProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<StopRealtimeSyncUseCase> stopRealtimeSyncUseCaseProvider,
      Provider<CredentialVault> credentialVaultProvider, Provider<Context> contextProvider) {
    this.settingsDataStoreProvider = settingsDataStoreProvider;
    this.authRepositoryProvider = authRepositoryProvider;
    this.stopRealtimeSyncUseCaseProvider = stopRealtimeSyncUseCaseProvider;
    this.credentialVaultProvider = credentialVaultProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public ProfileViewModel get() {
    // Providers are called in constructor order. If one throws, the later ones are not consulted
    // and no view model is built.
    return newInstance(settingsDataStoreProvider.get(), authRepositoryProvider.get(), stopRealtimeSyncUseCaseProvider.get(), credentialVaultProvider.get(), contextProvider.get());
  }

  public static ProfileViewModel_Factory create(
      Provider<SettingsDataStore> settingsDataStoreProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<StopRealtimeSyncUseCase> stopRealtimeSyncUseCaseProvider,
      Provider<CredentialVault> credentialVaultProvider, Provider<Context> contextProvider) {
    return new ProfileViewModel_Factory(settingsDataStoreProvider, authRepositoryProvider, stopRealtimeSyncUseCaseProvider, credentialVaultProvider, contextProvider);
  }

  public static ProfileViewModel newInstance(SettingsDataStore settingsDataStore,
      AuthRepository authRepository, StopRealtimeSyncUseCase stopRealtimeSyncUseCase,
      CredentialVault credentialVault, Context context) {
    // Argument order mirrors ProfileViewModel's constructor. Keep it aligned with the fields and
    // get() when that constructor changes.
    return new ProfileViewModel(settingsDataStore, authRepository, stopRealtimeSyncUseCase, credentialVault, context);
  }
}
