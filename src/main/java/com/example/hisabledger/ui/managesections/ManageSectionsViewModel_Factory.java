/*
 * Supplies ManageSectionsViewModel instances to Dagger from four stored Providers: a
 * SectionRepository, a ContactRepository, a GetContactSummariesUseCase and a SettingsDataStore.
 * The constructor and create() only keep the providers, so nothing is resolved until get(). get()
 * pulls one object from each provider in that order and hands them to newInstance(). newInstance()
 * is the single place that calls the ViewModel constructor and can be used directly with
 * dependencies that are already built.
 */
package com.example.hisabledger.ui.managesections;

import com.example.hisabledger.data.SettingsDataStore;
import com.example.hisabledger.domain.repository.ContactRepository;
import com.example.hisabledger.domain.repository.SectionRepository;
import com.example.hisabledger.domain.usecase.GetContactSummariesUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ManageSectionsViewModel_Factory implements Factory<ManageSectionsViewModel> {
  /**
   * Stored unresolved; neither the constructor nor create() calls any provider.
   */
  private final Provider<SectionRepository> sectionRepositoryProvider;

  private final Provider<ContactRepository> contactRepositoryProvider;

  private final Provider<GetContactSummariesUseCase> getContactSummariesUseCaseProvider;

  private final Provider<SettingsDataStore> settingsDataStoreProvider;

  public ManageSectionsViewModel_Factory(Provider<SectionRepository> sectionRepositoryProvider,
      Provider<ContactRepository> contactRepositoryProvider,
      Provider<GetContactSummariesUseCase> getContactSummariesUseCaseProvider,
      Provider<SettingsDataStore> settingsDataStoreProvider) {
    this.sectionRepositoryProvider = sectionRepositoryProvider;
    this.contactRepositoryProvider = contactRepositoryProvider;
    this.getContactSummariesUseCaseProvider = getContactSummariesUseCaseProvider;
    this.settingsDataStoreProvider = settingsDataStoreProvider;
  }

  @Override
  public ManageSectionsViewModel get() {
    // Providers are queried in parameter order on every call, so each call yields a new ViewModel
    // built from whatever the providers return at that moment.
    return newInstance(sectionRepositoryProvider.get(), contactRepositoryProvider.get(), getContactSummariesUseCaseProvider.get(), settingsDataStoreProvider.get());
  }

  public static ManageSectionsViewModel_Factory create(
      Provider<SectionRepository> sectionRepositoryProvider,
      Provider<ContactRepository> contactRepositoryProvider,
      Provider<GetContactSummariesUseCase> getContactSummariesUseCaseProvider,
      Provider<SettingsDataStore> settingsDataStoreProvider) {
    return new ManageSectionsViewModel_Factory(sectionRepositoryProvider, contactRepositoryProvider, getContactSummariesUseCaseProvider, settingsDataStoreProvider);
  }

  public static ManageSectionsViewModel newInstance(SectionRepository sectionRepository,
      ContactRepository contactRepository, GetContactSummariesUseCase getContactSummariesUseCase,
      SettingsDataStore settingsDataStore) {
    // Argument order must match the ManageSectionsViewModel constructor.
    return new ManageSectionsViewModel(sectionRepository, contactRepository, getContactSummariesUseCase, settingsDataStore);
  }
}
