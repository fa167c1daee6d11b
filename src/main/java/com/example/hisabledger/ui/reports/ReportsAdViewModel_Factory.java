/*
 * Builds ReportsAdViewModel objects for Dagger from stored FeatureGate and MonetizationRepository
 * providers. get() reads both providers and passes the values, gate first, to newInstance, which
 * calls the view-model constructor. create() wires the factory, and newInstance serves callers
 * that already hold both dependencies.
 */
package com.example.hisabledger.ui.reports;

import com.example.hisabledger.domain.monetization.FeatureGate;
import com.example.hisabledger.domain.repository.MonetizationRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ReportsAdViewModel_Factory implements Factory<ReportsAdViewModel> {
  private final Provider<FeatureGate> featureGateProvider;

  private final Provider<MonetizationRepository> monetizationRepositoryProvider;

  public ReportsAdViewModel_Factory(Provider<FeatureGate> featureGateProvider,
      Provider<MonetizationRepository> monetizationRepositoryProvider) {
    this.featureGateProvider = featureGateProvider;
    this.monetizationRepositoryProvider = monetizationRepositoryProvider;
  }

  @Override
  public ReportsAdViewModel get() {
    // Both providers are read on each call, so whether the gate and repository are shared depends
    // on their bindings, not on this factory.
    return newInstance(featureGateProvider.get(), monetizationRepositoryProvider.get());
  }

  public static ReportsAdViewModel_Factory create(Provider<FeatureGate> featureGateProvider,
      Provider<MonetizationRepository> monetizationRepositoryProvider) {
    return new ReportsAdViewModel_Factory(featureGateProvider, monetizationRepositoryProvider);
  }

  public static ReportsAdViewModel newInstance(FeatureGate featureGate,
      MonetizationRepository monetizationRepository) {
    return new ReportsAdViewModel(featureGate, monetizationRepository);
  }
}
