/*
 * Builds AdminMonetizationViewModel objects for Dagger from a single MonetizationRepository. The
 * constructor and create only store the provider. get() resolves the repository and hands it to
 * newInstance, which is the one place that calls the view model constructor.
 */
package com.example.hisabledger.ui.admin;

import com.example.hisabledger.domain.repository.MonetizationRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AdminMonetizationViewModel_Factory implements Factory<AdminMonetizationViewModel> {
  private final Provider<MonetizationRepository> monetizationRepositoryProvider;

  public AdminMonetizationViewModel_Factory(
      Provider<MonetizationRepository> monetizationRepositoryProvider) {
    this.monetizationRepositoryProvider = monetizationRepositoryProvider;
  }

  @Override
  public AdminMonetizationViewModel get() {
    // A repository is requested from the provider on every call. Whether two view models share one
    // repository therefore depends on how MonetizationRepository is bound, not on this factory.
    return newInstance(monetizationRepositoryProvider.get());
  }

  public static AdminMonetizationViewModel_Factory create(
      Provider<MonetizationRepository> monetizationRepositoryProvider) {
    return new AdminMonetizationViewModel_Factory(monetizationRepositoryProvider);
  }

  public static AdminMonetizationViewModel newInstance(
      MonetizationRepository monetizationRepository) {
    return new AdminMonetizationViewModel(monetizationRepository);
  }
}
