/*
 * Builds ProjectDetailsViewModel instances from fourteen providers. They supply a
 * SavedStateHandle, the project, contact, transaction and settings repositories, and nine project
 * use cases covering summaries, material purchases and returns, worker logs, payments, petty cash,
 * funding and phases. The providers are captured once, through the constructor or create(). Each
 * get() reads every provider once and forwards the values to newInstance(), which calls the view
 * model constructor. No state is kept between calls, so each get() returns a fresh view model
 * built from whatever the providers hand back at that moment.
 */
package com.example.hisabledger.ui.project;

import androidx.lifecycle.SavedStateHandle;

import com.example.hisabledger.domain.repository.ContactRepository;
import com.example.hisabledger.domain.repository.ProjectRepository;
import com.example.hisabledger.domain.repository.SettingsRepository;
import com.example.hisabledger.domain.repository.TransactionRepository;
import com.example.hisabledger.domain.usecase.project.GetProjectFinancialSummaryUseCase;
import com.example.hisabledger.domain.usecase.project.GetProjectMemberSummariesUseCase;
import com.example.hisabledger.domain.usecase.project.ManageProjectPhasesUseCase;
import com.example.hisabledger.domain.usecase.project.RecordMaterialPurchaseUseCase;
import com.example.hisabledger.domain.usecase.project.RecordMaterialReturnUseCase;
import com.example.hisabledger.domain.usecase.project.RecordPettyCashUseCase;
import com.example.hisabledger.domain.usecase.project.RecordProjectFundingUseCase;
import com.example.hisabledger.domain.usecase.project.RecordProjectPaymentUseCase;
import com.example.hisabledger.domain.usecase.project.RecordWorkerWorkLogUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProjectDetailsViewModel_Factory implements Factory<ProjectDetailsViewModel> {
  /**
   * SavedStateHandle comes through a provider like any other dependency. The handle the view model
   * receives is whichever one this provider yields when get() runs.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<ProjectRepository> projectRepositoryProvider;

  private final Provider<ContactRepository> contactRepositoryProvider;

  /**
   * ProjectsViewModel_Factory also takes a GetProjectFinancialSummaryUseCase. Whether both view
   * models share one object depends on how that type is bound, not on this class.
   */
  private final Provider<GetProjectFinancialSummaryUseCase> summaryUseCaseProvider;

  private final Provider<GetProjectMemberSummariesUseCase> memberSummariesUseCaseProvider;

  private final Provider<RecordMaterialPurchaseUseCase> purchaseUseCaseProvider;

  private final Provider<RecordMaterialReturnUseCase> returnUseCaseProvider;

  private final Provider<RecordWorkerWorkLogUseCase> workLogUseCaseProvider;

  private final Provider<RecordProjectPaymentUseCase> paymentUseCaseProvider;

  private final Provider<RecordPettyCashUseCase> pettyCashUseCaseProvider;

  private final Provider<RecordProjectFundingUseCase> fundingUseCaseProvider;

  private final Provider<ManageProjectPhasesUseCase> phasesUseCaseProvider;

  private final Provider<TransactionRepository> transactionRepositoryProvider;

  private final Provider<SettingsRepository> settingsRepositoryProvider;

  /**
   * Only assigns fields and calls no provider, so building the factory never triggers dependency
   * creation. Providers are not checked for null here; a null provider fails only later, when
   * get() dereferences it.
   */
  public ProjectDetailsViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ProjectRepository> projectRepositoryProvider,
      Provider<ContactRepository> contactRepositoryProvider,
      Provider<GetProjectFinancialSummaryUseCase> summaryUseCaseProvider,
      Provider<GetProjectMemberSummariesUseCase> memberSummariesUseCaseProvider,
      Provider<RecordMaterialPurchaseUseCase> purchaseUseCaseProvider,
      Provider<RecordMaterialReturnUseCase> returnUseCaseProvider,
      Provider<RecordWorkerWorkLogUseCase> workLogUseCaseProvider,
      Provider<RecordProjectPaymentUseCase> paymentUseCaseProvider,
      Provider<RecordPettyCashUseCase> pettyCashUseCaseProvider,
      Provider<RecordProjectFundingUseCase> fundingUseCaseProvider,
      Provider<ManageProjectPhasesUseCase> phasesUseCaseProvider,
      Provider<TransactionRepository> transactionRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.projectRepositoryProvider = projectRepositoryProvider;
    this.contactRepositoryProvider = contactRepositoryProvider;
    this.summaryUseCaseProvider = summaryUseCaseProvider;
    this.memberSummariesUseCaseProvider = memberSummariesUseCaseProvider;
    this.purchaseUseCaseProvider = purchaseUseCaseProvider;
    this.returnUseCaseProvider = returnUseCaseProvider;
    this.workLogUseCaseProvider = workLogUseCaseProvider;
    this.paymentUseCaseProvider = paymentUseCaseProvider;
    this.pettyCashUseCaseProvider = pettyCashUseCaseProvider;
    this.fundingUseCaseProvider = fundingUseCaseProvider;
    this.phasesUseCaseProvider = phasesUseCaseProvider;
    this.transactionRepositoryProvider = transactionRepositoryProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
  }

  @Override
  public ProjectDetailsViewModel get() {
    // Values are fetched left to right in constructor order, savedStateHandle first and
    // settingsRepository last. For example, if the sixth provider (purchase use case) throws, the
    // first five values are already fetched and then dropped, the remaining eight are never
    // requested, and no view model is built. Results are passed on unchecked, so a null from any
    // provider reaches the constructor as null.
    return newInstance(savedStateHandleProvider.get(), projectRepositoryProvider.get(), contactRepositoryProvider.get(), summaryUseCaseProvider.get(), memberSummariesUseCaseProvider.get(), purchaseUseCaseProvider.get(), returnUseCaseProvider.get(), workLogUseCaseProvider.get(), paymentUseCaseProvider.get(), pettyCashUseCaseProvider.get(), fundingUseCaseProvider.get(), phasesUseCaseProvider.get(), transactionRepositoryProvider.get(), settingsRepositoryProvider.get());
  }

  /**
   * This static entry point behaves exactly like the constructor and keeps the same
   * fourteen-argument order.
   */
  public static ProjectDetailsViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ProjectRepository> projectRepositoryProvider,
      Provider<ContactRepository> contactRepositoryProvider,
      Provider<GetProjectFinancialSummaryUseCase> summaryUseCaseProvider,
      Provider<GetProjectMemberSummariesUseCase> memberSummariesUseCaseProvider,
      Provider<RecordMaterialPurchaseUseCase> purchaseUseCaseProvider,
      Provider<RecordMaterialReturnUseCase> returnUseCaseProvider,
      Provider<RecordWorkerWorkLogUseCase> workLogUseCaseProvider,
      Provider<RecordProjectPaymentUseCase> paymentUseCaseProvider,
      Provider<RecordPettyCashUseCase> pettyCashUseCaseProvider,
      Provider<RecordProjectFundingUseCase> fundingUseCaseProvider,
      Provider<ManageProjectPhasesUseCase> phasesUseCaseProvider,
      Provider<TransactionRepository> transactionRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider) {
    return new ProjectDetailsViewModel_Factory(savedStateHandleProvider, projectRepositoryProvider, contactRepositoryProvider, summaryUseCaseProvider, memberSummariesUseCaseProvider, purchaseUseCaseProvider, returnUseCaseProvider, workLogUseCaseProvider, paymentUseCaseProvider, pettyCashUseCaseProvider, fundingUseCaseProvider, phasesUseCaseProvider, transactionRepositoryProvider, settingsRepositoryProvider);
  }

  /**
   * Builds the view model directly from ready values, bypassing providers. get() funnels through
   * here, so both paths construct it the same way. All fourteen parameter types differ, so putting
   * arguments in the wrong order fails to compile instead of mis-wiring a dependency.
   */
  public static ProjectDetailsViewModel newInstance(SavedStateHandle savedStateHandle,
      ProjectRepository projectRepository, ContactRepository contactRepository,
      GetProjectFinancialSummaryUseCase summaryUseCase,
      GetProjectMemberSummariesUseCase memberSummariesUseCase,
      RecordMaterialPurchaseUseCase purchaseUseCase,
      RecordMaterialReturnUseCase returnUseCase, RecordWorkerWorkLogUseCase workLogUseCase,
      RecordProjectPaymentUseCase paymentUseCase, RecordPettyCashUseCase pettyCashUseCase,
      RecordProjectFundingUseCase fundingUseCase, ManageProjectPhasesUseCase phasesUseCase,
      TransactionRepository transactionRepository, SettingsRepository settingsRepository) {
    return new ProjectDetailsViewModel(savedStateHandle, projectRepository, contactRepository, summaryUseCase, memberSummariesUseCase, purchaseUseCase, returnUseCase, workLogUseCase, paymentUseCase, pettyCashUseCase, fundingUseCase, phasesUseCase, transactionRepository, settingsRepository);
  }
}
