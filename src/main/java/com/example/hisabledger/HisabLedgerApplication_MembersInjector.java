/*
 * Fills the application's two injected fields. It is built with one provider per field, and
 * injectMembers pulls a value from each provider and stores it directly in the field.
 */
package com.example.hisabledger;

import androidx.hilt.work.HiltWorkerFactory;

import com.example.hisabledger.data.SettingsDataStore;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HisabLedgerApplication_MembersInjector implements MembersInjector<HisabLedgerApplication> {
  private final Provider<HiltWorkerFactory> workerFactoryProvider;

  private final Provider<SettingsDataStore> settingsDataStoreProvider;

  public HisabLedgerApplication_MembersInjector(Provider<HiltWorkerFactory> workerFactoryProvider,
      Provider<SettingsDataStore> settingsDataStoreProvider) {
    this.workerFactoryProvider = workerFactoryProvider;
    this.settingsDataStoreProvider = settingsDataStoreProvider;
  }

  public static MembersInjector<HisabLedgerApplication> create(
      Provider<HiltWorkerFactory> workerFactoryProvider,
      Provider<SettingsDataStore> settingsDataStoreProvider) {
    return new HisabLedgerApplication_MembersInjector(workerFactoryProvider, settingsDataStoreProvider);
  }

  @Override
  public void injectMembers(HisabLedgerApplication instance) {
    // get runs on every injection, so whether a shared or a new object arrives depends on the
    // bound type's scope. If the first get throws, settingsDataStore stays unset.
    injectWorkerFactory(instance, workerFactoryProvider.get());
    injectSettingsDataStore(instance, settingsDataStoreProvider.get());
  }

  /**
   * Static, so a single field can be set without an injector instance; the value is stored exactly
   * as passed, with no null check.
   */
  public static void injectWorkerFactory(HisabLedgerApplication instance,
      HiltWorkerFactory workerFactory) {
    instance.workerFactory = workerFactory;
  }

  public static void injectSettingsDataStore(HisabLedgerApplication instance,
      SettingsDataStore settingsDataStore) {
    instance.settingsDataStore = settingsDataStore;
  }
}
