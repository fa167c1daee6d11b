/*
 * Adds the worker's assisted factory to a multibound map under the worker's fully qualified class
 * name, so a lookup by that name returns it.
 */
package com.example.hisabledger.worker;

import androidx.hilt.work.WorkerAssistedFactory;
import androidx.work.ListenableWorker;

import dagger.Binds;
import dagger.multibindings.IntoMap;
import dagger.multibindings.StringKey;

@dagger.Module
public interface DueDateReminderWorker_HiltModule {
  @Binds
  @IntoMap
  @StringKey("com.example.hisabledger.worker.DueDateReminderWorker")
  WorkerAssistedFactory<? extends ListenableWorker> bind(DueDateReminderWorker_AssistedFactory factory);
}
