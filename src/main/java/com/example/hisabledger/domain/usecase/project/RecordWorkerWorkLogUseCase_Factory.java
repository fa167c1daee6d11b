/*
 * Supplies RecordWorkerWorkLogUseCase objects to Dagger from a single ProjectRepository provider,
 * which is held for the factory's lifetime and asked again on every get().
 */
package com.example.hisabledger.domain.usecase.project;

import com.example.hisabledger.domain.repository.ProjectRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RecordWorkerWorkLogUseCase_Factory implements Factory<RecordWorkerWorkLogUseCase> {
  private final Provider<ProjectRepository> projectRepositoryProvider;

  public RecordWorkerWorkLogUseCase_Factory(Provider<ProjectRepository> projectRepositoryProvider) {
    this.projectRepositoryProvider = projectRepositoryProvider;
  }

  @Override
  public RecordWorkerWorkLogUseCase get() {
    // A new use case is built on each call; whether the repository is shared across calls depends
    // only on the provider's own binding.
    return newInstance(projectRepositoryProvider.get());
  }

  public static RecordWorkerWorkLogUseCase_Factory create(
      Provider<ProjectRepository> projectRepositoryProvider) {
    return new RecordWorkerWorkLogUseCase_Factory(projectRepositoryProvider);
  }

  public static RecordWorkerWorkLogUseCase newInstance(ProjectRepository projectRepository) {
    return new RecordWorkerWorkLogUseCase(projectRepository);
  }
}
