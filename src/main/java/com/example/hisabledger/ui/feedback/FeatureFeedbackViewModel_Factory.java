/*
 * Supplies FeatureFeedbackViewModel instances from a monetization provider and an auth provider.
 * create() stores the two providers, and get() resolves both and hands them to newInstance, which
 * calls the constructor. Nothing is cached, so each get() yields a separate view model.
 */
package com.example.hisabledger.ui.feedback;

import com.example.hisabledger.domain.repository.AuthRepository;
import com.example.hisabledger.domain.repository.MonetizationRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FeatureFeedbackViewModel_Factory implements Factory<FeatureFeedbackViewModel> {
  private final Provider<MonetizationRepository> monetizationRepositoryProvider;

  private final Provider<AuthRepository> authRepositoryProvider;

  public FeatureFeedbackViewModel_Factory(
      Provider<MonetizationRepository> monetizationRepositoryProvider,
      Provider<AuthRepository> authRepositoryProvider) {
    this.monetizationRepositoryProvider = monetizationRepositoryProvider;
    this.authRepositoryProvider = authRepositoryProvider;
  }

  @Override
  public FeatureFeedbackViewModel get() {
    // The monetization provider is called before the auth provider. If either throws, no view
    // model is built. AuthRepository is also taken by the contact list factory, and whether both
    // view models share one instance depends on its binding.
    return newInstance(monetizationRepositoryProvider.get(), authRepositoryProvider.get());
  }

  public static FeatureFeedbackViewModel_Factory create(
      Provider<MonetizationRepository> monetizationRepositoryProvider,
      Provider<AuthRepository> authRepositoryProvider) {
    return new FeatureFeedbackViewModel_Factory(monetizationRepositoryProvider, authRepositoryProvider);
  }

  public static FeatureFeedbackViewModel newInstance(MonetizationRepository monetizationRepository,
      AuthRepository authRepository) {
    return new FeatureFeedbackViewModel(monetizationRepository, authRepository);
  }
}
