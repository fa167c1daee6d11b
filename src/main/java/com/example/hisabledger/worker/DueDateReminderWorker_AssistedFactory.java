/*
 * Declares the assisted factory that builds DueDateReminderWorker instances from a context and
 * worker parameters.
 */
package com.example.hisabledger.worker;

import androidx.hilt.work.WorkerAssistedFactory;

import dagger.assisted.AssistedFactory;

@AssistedFactory
public interface DueDateReminderWorker_AssistedFactory extends WorkerAssistedFactory<DueDateReminderWorker> {}
