/*
 * Builds RecurringRulesViewModel objects for Dagger from two stored providers, one for
 * RecurringRepository and one for ContactRepository. get() asks each provider for its value and
 * passes both, repository first, to newInstance, which calls the view-model constructor. create()
 * wires the factory from the providers, and newInstance serves callers that already hold both
 * dependencies.
 */
package com.example.hisabledger.ui.recurring;

import com.example.hisabledger.domain.repository.ContactRepository;
import com.example.hisabledger.domain.repository.RecurringRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RecurringRulesViewModel_Factory implements Factory<RecurringRulesViewModel> {
  private final Provider<RecurringRepository> recurringRepositoryProvider;

  private final Provider<ContactRepository> contactRepositoryProvider;

  public RecurringRulesViewModel_Factory(
      Provider<RecurringRepository> recurringRepositoryProvider,
      Provider<ContactRepository> contactRepositoryProvider) {
    this.recurringRepositoryProvider = recurringRepositoryProvider;
    this.contactRepositoryProvider = contactRepositoryProvider;
  }

  @Override
  public RecurringRulesViewModel get() {
    // Both providers are read on each call, so any sharing of repository instances comes from how
    // the providers are bound, not from this factory.
    return newInstance(recurringRepositoryProvider.get(), contactRepositoryProvider.get());
  }

  public static RecurringRulesViewModel_Factory create(
      Provider<RecurringRepository> recurringRepositoryProvider,
      Provider<ContactRepository> contactRepositoryProvider) {
    return new RecurringRulesViewModel_Factory(recurringRepositoryProvider, contactRepositoryProvider);
  }

  public static RecurringRulesViewModel newInstance(RecurringRepository recurringRepository,
      ContactRepository contactRepository) {
    return new RecurringRulesViewModel(recurringRepository, contactRepository);
  }
}
