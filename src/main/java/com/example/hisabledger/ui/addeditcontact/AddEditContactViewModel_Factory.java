/*
 * Builds AddEditContactViewModel for Dagger from providers for four contact and section use cases,
 * a SavedStateHandle and an Android Context. The constructor and create() only store the
 * providers. get() resolves all six and forwards them to newInstance, the one place that invokes
 * the view model's constructor.
 */
package com.example.hisabledger.ui.addeditcontact;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.example.hisabledger.domain.usecase.AddContactUseCase;
import com.example.hisabledger.domain.usecase.GetAllSectionsUseCase;
import com.example.hisabledger.domain.usecase.GetContactByIdUseCase;
import com.example.hisabledger.domain.usecase.GetContactByNameOrPhoneUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AddEditContactViewModel_Factory implements Factory<AddEditContactViewModel> {
  private final Provider<AddContactUseCase> addContactUseCaseProvider;

  private final Provider<GetContactByIdUseCase> getContactByIdUseCaseProvider;

  private final Provider<GetContactByNameOrPhoneUseCase> getContactByNameOrPhoneUseCaseProvider;

  private final Provider<GetAllSectionsUseCase> getAllSectionsUseCaseProvider;

  /**
   * This is resolved again on each get(), so every view model receives whatever handle the
   * provider returns at that moment, not one captured when the factory was made.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<Context> contextProvider;

  public AddEditContactViewModel_Factory(Provider<AddContactUseCase> addContactUseCaseProvider,
      Provider<GetContactByIdUseCase> getContactByIdUseCaseProvider,
      Provider<GetContactByNameOrPhoneUseCase> getContactByNameOrPhoneUseCaseProvider,
      Provider<GetAllSectionsUseCase> getAllSectionsUseCaseProvider,
      Provider<SavedStateHandle> savedStateHandleProvider, Provider<Context> contextProvider) {
    // No provider is invoked here; the use cases and the Context are obtained only when get()
    // runs.
    this.addContactUseCaseProvider = addContactUseCaseProvider;
    this.getContactByIdUseCaseProvider = getContactByIdUseCaseProvider;
    this.getContactByNameOrPhoneUseCaseProvider = getContactByNameOrPhoneUseCaseProvider;
    this.getAllSectionsUseCaseProvider = getAllSectionsUseCaseProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public AddEditContactViewModel get() {
    // The argument order follows the constructor: add, get by id, get by name or phone, all
    // sections, saved state, context. Each call produces a new view model.
    return newInstance(addContactUseCaseProvider.get(), getContactByIdUseCaseProvider.get(), getContactByNameOrPhoneUseCaseProvider.get(), getAllSectionsUseCaseProvider.get(), savedStateHandleProvider.get(), contextProvider.get());
  }

  public static AddEditContactViewModel_Factory create(
      Provider<AddContactUseCase> addContactUseCaseProvider,
      Provider<GetContactByIdUseCase> getContactByIdUseCaseProvider,
      Provider<GetContactByNameOrPhoneUseCase> getContactByNameOrPhoneUseCaseProvider,
      Provider<GetAllSectionsUseCase> getAllSectionsUseCaseProvider,
      Provider<SavedStateHandle> savedStateHandleProvider, Provider<Context> contextProvider) {
    // Static alternative to the constructor, taking the same six providers in the same order.
    return new AddEditContactViewModel_Factory(addContactUseCaseProvider, getContactByIdUseCaseProvider, getContactByNameOrPhoneUseCaseProvider, getAllSectionsUseCaseProvider, savedStateHandleProvider, contextProvider);
  }

  public static AddEditContactViewModel newInstance(AddContactUseCase addContactUseCase,
      GetContactByIdUseCase getContactByIdUseCase,
      GetContactByNameOrPhoneUseCase getContactByNameOrPhoneUseCase,
      GetAllSectionsUseCase getAllSectionsUseCase, SavedStateHandle savedStateHandle,
      Context context) {
    // Takes resolved instances rather than providers, so callers that already hold the
    // dependencies can skip the provider layer.
    return new AddEditContactViewModel(addContactUseCase, getContactByIdUseCase, getContactByNameOrPhoneUseCase, getAllSectionsUseCase, savedStateHandle, context);
  }
}
