/*
 * Builds AdminDashboardViewModel objects for Dagger. The factory keeps one Provider of
 * AdminRepository, and each get() call pulls a repository from it and passes it to newInstance,
 * which calls the view model constructor. Neither create nor the constructor resolves anything;
 * resolution happens in get().
 */
package com.example.hisabledger.ui.admin;

import com.example.hisabledger.domain.repository.AdminRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AdminDashboardViewModel_Factory implements Factory<AdminDashboardViewModel> {
  private final Provider<AdminRepository> adminRepositoryProvider;

  public AdminDashboardViewModel_Factory(Provider<AdminRepository> adminRepositoryProvider) {
    this.adminRepositoryProvider = adminRepositoryProvider;
  }

  @Override
  public AdminDashboardViewModel get() {
    // Each call asks the provider again, so every get() returns a new view model.
    return newInstance(adminRepositoryProvider.get());
  }

  public static AdminDashboardViewModel_Factory create(
      Provider<AdminRepository> adminRepositoryProvider) {
    return new AdminDashboardViewModel_Factory(adminRepositoryProvider);
  }

  public static AdminDashboardViewModel newInstance(AdminRepository adminRepository) {
    return new AdminDashboardViewModel(adminRepository);
  }
}
