/*
 * Creates MonetizationViewModel objects for Dagger by combining eight dependencies: a FeatureGate,
 * a BillingProvider, the monetization and auth repositories, and the contact, project, product and
 * sale repositories. The constructor and create() only store the Providers. get() resolves every
 * one of them and forwards the results to newInstance(), which is the sole caller of the ViewModel
 * constructor. All eight providers are resolved on each get(), so every listed repository is
 * obtained for every ViewModel produced.
 */
package com.example.hisabledger.ui.monetization;

import com.example.hisabledger.domain.monetization.BillingProvider;
import com.example.hisabledger.domain.monetization.FeatureGate;
import com.example.hisabledger.domain.repository.AuthRepository;
import com.example.hisabledger.domain.repository.ContactRepository;
import com.example.hisabledger.domain.repository.MonetizationRepository;
import com.example.hisabledger.domain.repository.ProductRepository;
import com.example.hisabledger.domain.repository.ProjectRepository;
import com.example.hisabledger.domain.repository.SaleRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MonetizationViewModel_Factory implements Factory<MonetizationViewModel> {
  private final Provider<FeatureGate> featureGateProvider;

  /**
   * Despite its name, this field is the Provider wrapper; calling get() on it yields the
   * BillingProvider itself.
   */
  private final Provider<BillingProvider> billingProvider;

  private final Provider<MonetizationRepository> monetizationRepositoryProvider;

  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<ContactRepository> contactRepositoryProvider;

  private final Provider<ProjectRepository> projectRepositoryProvider;

  private final Provider<ProductRepository> productRepositoryProvider;

  private final Provider<SaleRepository> saleRepositoryProvider;

  /**
   * Parameters come in the same order as the fields and as newInstance(). A null Provider is
   * stored as is and fails only when get() dereferences it.
   */
  public MonetizationViewModel_Factory(Provider<FeatureGate> featureGateProvider,
      Provider<BillingProvider> billingProvider,
      Provider<MonetizationRepository> monetizationRepositoryProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<ContactRepository> contactRepositoryProvider,
      Provider<ProjectRepository> projectRepositoryProvider,
      Provider<ProductRepository> productRepositoryProvider,
      Provider<SaleRepository> saleRepositoryProvider) {
    this.featureGateProvider = featureGateProvider;
    this.billingProvider = billingProvider;
    this.monetizationRepositoryProvider = monetizationRepositoryProvider;
    this.authRepositoryProvider = authRepositoryProvider;
    this.contactRepositoryProvider = contactRepositoryProvider;
    this.projectRepositoryProvider = projectRepositoryProvider;
    this.productRepositoryProvider = productRepositoryProvider;
    this.saleRepositoryProvider = saleRepositoryProvider;
  }

  @Override
  public MonetizationViewModel get() {
    // Each call resolves all eight providers left to right and returns a fresh
    // MonetizationViewModel. A provider that throws stops construction before the constructor
    // runs.
    return newInstance(featureGateProvider.get(), billingProvider.get(), monetizationRepositoryProvider.get(), authRepositoryProvider.get(), contactRepositoryProvider.get(), projectRepositoryProvider.get(), productRepositoryProvider.get(), saleRepositoryProvider.get());
  }

  /**
   * Static entry point used in place of the constructor; it resolves nothing.
   */
  public static MonetizationViewModel_Factory create(
      Provider<FeatureGate> featureGateProvider, Provider<BillingProvider> billingProvider,
      Provider<MonetizationRepository> monetizationRepositoryProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<ContactRepository> contactRepositoryProvider,
      Provider<ProjectRepository> projectRepositoryProvider,
      Provider<ProductRepository> productRepositoryProvider,
      Provider<SaleRepository> saleRepositoryProvider) {
    return new MonetizationViewModel_Factory(featureGateProvider, billingProvider, monetizationRepositoryProvider, authRepositoryProvider, contactRepositoryProvider, projectRepositoryProvider, productRepositoryProvider, saleRepositoryProvider);
  }

  public static MonetizationViewModel newInstance(FeatureGate featureGate,
      BillingProvider billingProvider, MonetizationRepository monetizationRepository,
      AuthRepository authRepository, ContactRepository contactRepository,
      ProjectRepository projectRepository, ProductRepository productRepository,
      SaleRepository saleRepository) {
    // Arguments are forwarded unchanged and in constructor order. Adding a dependency means
    // updating the fields, the constructor, create(), get() and this method together.
    return new MonetizationViewModel(featureGate, billingProvider, monetizationRepository, authRepository, contactRepository, projectRepository, productRepository, saleRepository);
  }
}
