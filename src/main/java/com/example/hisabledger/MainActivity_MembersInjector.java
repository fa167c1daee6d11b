/*
 * Fills MainActivity's nine injected fields: the settings store, the use cases that start and stop
 * realtime sync, and six repositories. The constructor and create only keep the providers, and
 * nothing is fetched until injectMembers runs. injectMembers calls get on each provider in
 * declaration order and writes each result straight into the activity's field through the static
 * setters, so those fields must be visible within this package.
 */
package com.example.hisabledger;

import com.example.hisabledger.data.SettingsDataStore;
import com.example.hisabledger.domain.repository.AdminRepository;
import com.example.hisabledger.domain.repository.ContactRepository;
import com.example.hisabledger.domain.repository.MonetizationRepository;
import com.example.hisabledger.domain.repository.ProductRepository;
import com.example.hisabledger.domain.repository.ProjectRepository;
import com.example.hisabledger.domain.repository.SaleRepository;
import com.example.hisabledger.domain.usecase.StartRealtimeSyncUseCase;
import com.example.hisabledger.domain.usecase.StopRealtimeSyncUseCase;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  /**
   * One provider per injected field; holding providers rather than values defers creating the
   * dependencies until injection.
   */
  private final Provider<SettingsDataStore> settingsDataStoreProvider;

  private final Provider<StartRealtimeSyncUseCase> startRealtimeSyncUseCaseProvider;

  private final Provider<StopRealtimeSyncUseCase> stopRealtimeSyncUseCaseProvider;

  private final Provider<AdminRepository> adminRepositoryProvider;

  private final Provider<MonetizationRepository> monetizationRepositoryProvider;

  private final Provider<ContactRepository> contactRepositoryProvider;

  private final Provider<ProjectRepository> projectRepositoryProvider;

  private final Provider<ProductRepository> productRepositoryProvider;

  private final Provider<SaleRepository> saleRepositoryProvider;

  /**
   * Parameters are positional and follow the field order. Each provider type differs, so passing
   * two in swapped positions fails to compile, and all nine must be supplied.
   */
  public MainActivity_MembersInjector(Provider<SettingsDataStore> settingsDataStoreProvider,
      Provider<StartRealtimeSyncUseCase> startRealtimeSyncUseCaseProvider,
      Provider<StopRealtimeSyncUseCase> stopRealtimeSyncUseCaseProvider,
      Provider<AdminRepository> adminRepositoryProvider,
      Provider<MonetizationRepository> monetizationRepositoryProvider,
      Provider<ContactRepository> contactRepositoryProvider,
      Provider<ProjectRepository> projectRepositoryProvider,
      Provider<ProductRepository> productRepositoryProvider,
      Provider<SaleRepository> saleRepositoryProvider) {
    this.settingsDataStoreProvider = settingsDataStoreProvider;
    this.startRealtimeSyncUseCaseProvider = startRealtimeSyncUseCaseProvider;
    this.stopRealtimeSyncUseCaseProvider = stopRealtimeSyncUseCaseProvider;
    this.adminRepositoryProvider = adminRepositoryProvider;
    this.monetizationRepositoryProvider = monetizationRepositoryProvider;
    this.contactRepositoryProvider = contactRepositoryProvider;
    this.projectRepositoryProvider = projectRepositoryProvider;
    this.productRepositoryProvider = productRepositoryProvider;
    this.saleRepositoryProvider = saleRepositoryProvider;
  }

  /**
   * Factory used in place of the constructor. It adds no checks, so a null provider is only
   * noticed when injectMembers calls get on it.
   */
  public static MembersInjector<MainActivity> create(
      Provider<SettingsDataStore> settingsDataStoreProvider,
      Provider<StartRealtimeSyncUseCase> startRealtimeSyncUseCaseProvider,
      Provider<StopRealtimeSyncUseCase> stopRealtimeSyncUseCaseProvider,
      Provider<AdminRepository> adminRepositoryProvider,
      Provider<MonetizationRepository> monetizationRepositoryProvider,
      Provider<ContactRepository> contactRepositoryProvider,
      Provider<ProjectRepository> projectRepositoryProvider,
      Provider<ProductRepository> productRepositoryProvider,
      Provider<SaleRepository> saleRepositoryProvider) {
    return new MainActivity_MembersInjector(settingsDataStoreProvider, startRealtimeSyncUseCaseProvider, stopRealtimeSyncUseCaseProvider, adminRepositoryProvider, monetizationRepositoryProvider, contactRepositoryProvider, projectRepositoryProvider, productRepositoryProvider, saleRepositoryProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // Runs in the listed order, so one injection makes nine get calls. If a get throws, every
    // field after it stays unassigned. For example, a failure on the fourth call leaves
    // adminRepository and the five later repositories unset, while the settings store and both
    // sync use cases are already set.
    injectSettingsDataStore(instance, settingsDataStoreProvider.get());
    injectStartRealtimeSyncUseCase(instance, startRealtimeSyncUseCaseProvider.get());
    injectStopRealtimeSyncUseCase(instance, stopRealtimeSyncUseCaseProvider.get());
    injectAdminRepository(instance, adminRepositoryProvider.get());
    injectMonetizationRepository(instance, monetizationRepositoryProvider.get());
    injectContactRepository(instance, contactRepositoryProvider.get());
    injectProjectRepository(instance, projectRepositoryProvider.get());
    injectProductRepository(instance, productRepositoryProvider.get());
    injectSaleRepository(instance, saleRepositoryProvider.get());
  }

  /**
   * Each setter overwrites its field with the argument as given, without a null check, so calling
   * injectMembers twice replaces every dependency.
   */
  public static void injectSettingsDataStore(MainActivity instance,
      SettingsDataStore settingsDataStore) {
    instance.settingsDataStore = settingsDataStore;
  }

  public static void injectStartRealtimeSyncUseCase(MainActivity instance,
      StartRealtimeSyncUseCase startRealtimeSyncUseCase) {
    instance.startRealtimeSyncUseCase = startRealtimeSyncUseCase;
  }

  public static void injectStopRealtimeSyncUseCase(MainActivity instance,
      StopRealtimeSyncUseCase stopRealtimeSyncUseCase) {
    instance.stopRealtimeSyncUseCase = stopRealtimeSyncUseCase;
  }

  public static void injectAdminRepository(MainActivity instance,
      AdminRepository adminRepository) {
    instance.adminRepository = adminRepository;
  }

  public static void injectMonetizationRepository(MainActivity instance,
      MonetizationRepository monetizationRepository) {
    instance.monetizationRepository = monetizationRepository;
  }

  public static void injectContactRepository(MainActivity instance,
      ContactRepository contactRepository) {
    instance.contactRepository = contactRepository;
  }

  public static void injectProjectRepository(MainActivity instance,
      ProjectRepository projectRepository) {
    instance.projectRepository = projectRepository;
  }

  public static void injectProductRepository(MainActivity instance,
      ProductRepository productRepository) {
    instance.productRepository = productRepository;
  }

  /**
   * Last in the injection order, so this field is set only if all eight earlier get calls
   * returned.
   */
  public static void injectSaleRepository(MainActivity instance, SaleRepository saleRepository) {
    instance.saleRepository = saleRepository;
  }
}
