/*
 * Supplies CreateStatementViewModel objects by holding one Provider for each of its four
 * constructor arguments. create wraps the providers in a factory. Each get call asks every
 * provider for a value and passes the results to newInstance, the only place that calls the
 * constructor. Apart from the final provider fields, the factory keeps no state and caches no
 * result, so every get call builds a new view model from whatever the providers return at that
 * moment.
 */
package com.example.hisabledger.ui.statement;

import androidx.lifecycle.SavedStateHandle;

import com.example.hisabledger.domain.repository.SettingsRepository;
import com.example.hisabledger.domain.usecase.GetAllCurrenciesUseCase;
import com.example.hisabledger.domain.usecase.GetContactsUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CreateStatementViewModel_Factory implements Factory<CreateStatementViewModel> {
  private final Provider<GetContactsUseCase> getContactsUseCaseProvider;

  private final Provider<GetAllCurrenciesUseCase> getAllCurrenciesUseCaseProvider;

  private final Provider<SettingsRepository> settingsRepositoryProvider;

  /**
   * The SavedStateHandle is read through a provider like the other arguments, so the handle passed
   * in is the one the provider returns when get runs, not one fixed when the factory was built.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  public CreateStatementViewModel_Factory(Provider<GetContactsUseCase> getContactsUseCaseProvider,
      Provider<GetAllCurrenciesUseCase> getAllCurrenciesUseCaseProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.getContactsUseCaseProvider = getContactsUseCaseProvider;
    this.getAllCurrenciesUseCaseProvider = getAllCurrenciesUseCaseProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public CreateStatementViewModel get() {
    // Providers are called in constructor-argument order; if one of them throws, the later ones
    // are not called and no view model is created.
    return newInstance(getContactsUseCaseProvider.get(), getAllCurrenciesUseCaseProvider.get(), settingsRepositoryProvider.get(), savedStateHandleProvider.get());
  }

  public static CreateStatementViewModel_Factory create(
      Provider<GetContactsUseCase> getContactsUseCaseProvider,
      Provider<GetAllCurrenciesUseCase> getAllCurrenciesUseCaseProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new CreateStatementViewModel_Factory(getContactsUseCaseProvider, getAllCurrenciesUseCaseProvider, settingsRepositoryProvider, savedStateHandleProvider);
  }

  /**
   * Static, so code that already holds the four resolved dependencies can build the view model
   * directly without going through any Provider.
   */
  public static CreateStatementViewModel newInstance(GetContactsUseCase getContactsUseCase,
      GetAllCurrenciesUseCase getAllCurrenciesUseCase, SettingsRepository settingsRepository,
      SavedStateHandle savedStateHandle) {
    return new CreateStatementViewModel(getContactsUseCase, getAllCurrenciesUseCase, settingsRepository, savedStateHandle);
  }
}
