/*
 * Builds LoginViewModel instances for Dagger. The constructor stores three Providers, and each
 * get() call pulls one AuthRepository, one SettingsDataStore and one CredentialVault from them and
 * passes them through newInstance() to the ViewModel constructor. newInstance() can also build the
 * ViewModel from ready objects without any Provider.
 */
package com.example.hisabledger.ui.login;

import com.example.hisabledger.data.CredentialVault;
import com.example.hisabledger.data.SettingsDataStore;
import com.example.hisabledger.domain.repository.AuthRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoginViewModel_Factory implements Factory<LoginViewModel> {
  /**
   * Kept as a Provider rather than a resolved value, so no dependency is obtained until get()
   * runs.
   */
  private final Provider<AuthRepository> repositoryProvider;

  private final Provider<SettingsDataStore> settingsDataStoreProvider;

  private final Provider<CredentialVault> credentialVaultProvider;

  public LoginViewModel_Factory(Provider<AuthRepository> repositoryProvider,
      Provider<SettingsDataStore> settingsDataStoreProvider,
      Provider<CredentialVault> credentialVaultProvider) {
    this.repositoryProvider = repositoryProvider;
    this.settingsDataStoreProvider = settingsDataStoreProvider;
    this.credentialVaultProvider = credentialVaultProvider;
  }

  @Override
  public LoginViewModel get() {
    // Every call asks each provider again and returns a new LoginViewModel; whether dependencies
    // are shared across calls depends on what the providers return.
    return newInstance(repositoryProvider.get(), settingsDataStoreProvider.get(), credentialVaultProvider.get());
  }

  public static LoginViewModel_Factory create(Provider<AuthRepository> repositoryProvider,
      Provider<SettingsDataStore> settingsDataStoreProvider,
      Provider<CredentialVault> credentialVaultProvider) {
    return new LoginViewModel_Factory(repositoryProvider, settingsDataStoreProvider, credentialVaultProvider);
  }

  public static LoginViewModel newInstance(AuthRepository repository,
      SettingsDataStore settingsDataStore, CredentialVault credentialVault) {
    return new LoginViewModel(repository, settingsDataStore, credentialVault);
  }
}
