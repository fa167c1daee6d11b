/*
 * Implements the worker factory by handing the context and parameters to a
 * DueDateReminderWorker_Factory, which supplies the remaining dependencies; the static methods
 * wrap one instance in a provider that always returns that same object.
 */
package com.example.hisabledger.worker;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class DueDateReminderWorker_AssistedFactory_Impl implements DueDateReminderWorker_AssistedFactory {
  private final DueDateReminderWorker_Factory delegateFactory;

  DueDateReminderWorker_AssistedFactory_Impl(DueDateReminderWorker_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public DueDateReminderWorker create(Context appContext, WorkerParameters workerParams) {
    // Each call builds a new worker; only the two per-run arguments come from the caller.
    return delegateFactory.get(appContext, workerParams);
  }

  public static Provider<DueDateReminderWorker_AssistedFactory> create(
      DueDateReminderWorker_Factory delegateFactory) {
    return InstanceFactory.create(new DueDateReminderWorker_AssistedFactory_Impl(delegateFactory));
  }

  /**
   * Same as create, but typed as Dagger's internal Provider.
   */
  public static dagger.internal.Provider<DueDateReminderWorker_AssistedFactory> createFactoryProvider(
      DueDateReminderWorker_Factory delegateFactory) {
    return InstanceFactory.create(new DueDateReminderWorker_AssistedFactory_Impl(delegateFactory));
  }
}
