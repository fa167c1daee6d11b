/*
 * Builds DueDateReminderWorker instances by pairing two per-run arguments, a context and worker
 * parameters, with transaction, recurring, contact, settings and admin dependencies drawn from
 * stored providers. The assisted implementation calls get once per worker; create only wraps a set
 * of providers, and newInstance is the plain constructor call that get ends with.
 */
package com.example.hisabledger.worker;

import android.content.Context;

import androidx.work.WorkerParameters;

import com.example.hisabledger.data.SettingsDataStore;
import com.example.hisabledger.domain.repository.AdminRepository;
import com.example.hisabledger.domain.repository.ContactRepository;
import com.example.hisabledger.domain.repository.RecurringRepository;
import com.example.hisabledger.domain.repository.TransactionRepository;

import javax.inject.Provider;

public final class DueDateReminderWorker_Factory {
  /**
   * Providers are kept rather than instances, so each dependency is fetched when a worker is
   * built, not when the factory is made.
   */
  private final Provider<TransactionRepository> transactionRepositoryProvider;

  private final Provider<RecurringRepository> recurringRepositoryProvider;

  private final Provider<ContactRepository> contactRepositoryProvider;

  private final Provider<SettingsDataStore> settingsDataStoreProvider;

  private final Provider<AdminRepository> adminRepositoryProvider;

  public DueDateReminderWorker_Factory(
      Provider<TransactionRepository> transactionRepositoryProvider,
      Provider<RecurringRepository> recurringRepositoryProvider,
      Provider<ContactRepository> contactRepositoryProvider,
      Provider<SettingsDataStore> settingsDataStoreProvider,
      Provider<AdminRepository> adminRepositoryProvider) {
    this.transactionRepositoryProvider = transactionRepositoryProvider;
    this.recurringRepositoryProvider = recurringRepositoryProvider;
    this.contactRepositoryProvider = contactRepositoryProvider;
    this.settingsDataStoreProvider = settingsDataStoreProvider;
    this.adminRepositoryProvider = adminRepositoryProvider;
  }

  public DueDateReminderWorker get(Context appContext, WorkerParameters workerParams) {
    // All five providers are queried on every call, in constructor order; whether the returned
    // objects are shared between workers depends on how each provider was bound.
    return newInstance(appContext, workerParams, transactionRepositoryProvider.get(), recurringRepositoryProvider.get(), contactRepositoryProvider.get(), settingsDataStoreProvider.get(), adminRepositoryProvider.get());
  }

  public static DueDateReminderWorker_Factory create(
      Provider<TransactionRepository> transactionRepositoryProvider,
      Provider<RecurringRepository> recurringRepositoryProvider,
      Provider<ContactRepository> contactRepositoryProvider,
      Provider<SettingsDataStore> settingsDataStoreProvider,
      Provider<AdminRepository> adminRepositoryProvider) {
    return new DueDateReminderWorker_Factory(transactionRepositoryProvider, recurringRepositoryProvider, contactRepositoryProvider, settingsDataStoreProvider, adminRepositoryProvider);
  }

  /**
   * Arguments reach the worker constructor unchanged and in the same order, so a change to that
   * constructor's parameters must be mirrored here and in get.
   */
  public static DueDateReminderWorker newInstance(Context appContext,
      WorkerParameters workerParams, TransactionRepository transactionRepository,
      RecurringRepository recurringRepository, ContactRepository contactRepository,
      SettingsDataStore settingsDataStore, AdminRepository adminRepository) {
    return new DueDateReminderWorker(appContext, workerParams, transactionRepository, recurringRepository, contactRepository, settingsDataStore, adminRepository);
  }
}
