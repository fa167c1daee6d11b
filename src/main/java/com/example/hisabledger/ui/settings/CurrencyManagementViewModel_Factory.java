/*
 * Builds CurrencyManagementViewModel instances for Dagger. The constructor only stores one
 * Provider per dependency, and nothing is resolved until get(). get() asks each provider for a
 * value and hands the four results to newInstance, which calls the view model's constructor.
 * create() is the static entry that wires the providers in. newInstance can also be called
 * directly by code that already holds the dependencies. Every get() builds a new view model, while
 * reuse of the dependencies depends on each provider's scope.
 */
package com.example.hisabledger.ui.settings;

import com.example.hisabledger.data.SettingsDataStore;
import com.example.hisabledger.domain.usecase.AddCurrencyUseCase;
import com.example.hisabledger.domain.usecase.GetAllCurrenciesUseCase;
import com.example.hisabledger.domain.usecase.SetDefaultCurrencyUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CurrencyManagementViewModel_Factory implements Factory<CurrencyManagementViewModel> {
  /**
   * Providers are kept instead of values so that each dependency is resolved at get() time, not
   * when the factory is built.
   */
  private final Provider<GetAllCurrenciesUseCase> getAllCurrenciesUseCaseProvider;

  private final Provider<AddCurrencyUseCase> addCurrencyUseCaseProvider;

  private final Provider<SetDefaultCurrencyUseCase> setDefaultCurrencyUseCaseProvider;

  private final Provider<SettingsDataStore> settingsDataStoreProvider;

  public CurrencyManagementViewModel_Factory(
      Provider<GetAllCurrenciesUseCase> getAllCurrenciesUseCaseProvider,
      Provider<AddCurrencyUseCase> addCurrencyUseCaseProvider,
      Provider<SetDefaultCurrencyUseCase> setDefaultCurrencyUseCaseProvider,
      Provider<SettingsDataStore> settingsDataStoreProvider) {
    this.getAllCurrenciesUseCaseProvider = getAllCurrenciesUseCaseProvider;
    this.addCurrencyUseCaseProvider = addCurrencyUseCaseProvider;
    this.setDefaultCurrencyUseCaseProvider = setDefaultCurrencyUseCaseProvider;
    this.settingsDataStoreProvider = settingsDataStoreProvider;
  }

  @Override
  public CurrencyManagementViewModel get() {
    // Providers are called in constructor-parameter order. If one throws, the later ones are never
    // asked and no view model is created.
    return newInstance(getAllCurrenciesUseCaseProvider.get(), addCurrencyUseCaseProvider.get(), setDefaultCurrencyUseCaseProvider.get(), settingsDataStoreProvider.get());
  }

  public static CurrencyManagementViewModel_Factory create(
      Provider<GetAllCurrenciesUseCase> getAllCurrenciesUseCaseProvider,
      Provider<AddCurrencyUseCase> addCurrencyUseCaseProvider,
      Provider<SetDefaultCurrencyUseCase> setDefaultCurrencyUseCaseProvider,
      Provider<SettingsDataStore> settingsDataStoreProvider) {
    // The providers are stored exactly as passed, with no null check. A null provider only fails
    // later, when get() dereferences it.
    return new CurrencyManagementViewModel_Factory(getAllCurrenciesUseCaseProvider, addCurrencyUseCaseProvider, setDefaultCurrencyUseCaseProvider, settingsDataStoreProvider);
  }

  public static CurrencyManagementViewModel newInstance(
      GetAllCurrenciesUseCase getAllCurrenciesUseCase, AddCurrencyUseCase addCurrencyUseCase,
      SetDefaultCurrencyUseCase setDefaultCurrencyUseCase,
      SettingsDataStore settingsDataStore) {
    // Argument order mirrors the view model's constructor. Keep the fields, get() and this call in
    // step whenever that constructor changes.
    return new CurrencyManagementViewModel(getAllCurrenciesUseCase, addCurrencyUseCase, setDefaultCurrencyUseCase, settingsDataStore);
  }
}
