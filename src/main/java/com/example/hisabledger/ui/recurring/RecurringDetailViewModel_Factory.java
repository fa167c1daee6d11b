/*
 * Builds RecurringDetailViewModel objects for Dagger. The constructor stores three providers, and
 * each get() asks each provider for its value and hands the RecurringRepository, ContactRepository
 * and SavedStateHandle, in that order, to newInstance, which calls the view-model constructor.
 * create() is the static way to wire the factory. newInstance serves callers that already hold all
 * three dependencies.
 */
package com.example.hisabledger.ui.recurring;

import androidx.lifecycle.SavedStateHandle;

import com.example.hisabledger.domain.repository.ContactRepository;
import com.example.hisabledger.domain.repository.RecurringRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RecurringDetailViewModel_Factory implements Factory<RecurringDetailViewModel> {
  private final Provider<RecurringRepository> recurringRepositoryProvider;

  private final Provider<ContactRepository> contactRepositoryProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  public RecurringDetailViewModel_Factory(
      Provider<RecurringRepository> recurringRepositoryProvider,
      Provider<ContactRepository> contactRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.recurringRepositoryProvider = recurringRepositoryProvider;
    this.contactRepositoryProvider = contactRepositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public RecurringDetailViewModel get() {
    // The providers are read on every call, not once at construction, so how each get() shares or
    // renews a dependency depends only on how that Provider is bound.
    return newInstance(recurringRepositoryProvider.get(), contactRepositoryProvider.get(), savedStateHandleProvider.get());
  }

  public static RecurringDetailViewModel_Factory create(
      Provider<RecurringRepository> recurringRepositoryProvider,
      Provider<ContactRepository> contactRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new RecurringDetailViewModel_Factory(recurringRepositoryProvider, contactRepositoryProvider, savedStateHandleProvider);
  }

  public static RecurringDetailViewModel newInstance(RecurringRepository recurringRepository,
      ContactRepository contactRepository, SavedStateHandle savedStateHandle) {
    return new RecurringDetailViewModel(recurringRepository, contactRepository, savedStateHandle);
  }
}
