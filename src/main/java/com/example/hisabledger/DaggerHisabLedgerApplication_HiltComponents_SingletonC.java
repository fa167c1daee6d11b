/*
 * Wires the app's object graph for dependency injection. A Builder takes the application context
 * module and yields SingletonCImpl, which holds one provider per shared service (database,
 * Firebase clients, repositories, use cases, settings store) and hands out builders for nested
 * components. The nested components form chains (singleton, activity-retained, activity, fragment,
 * view; plus view model and service scopes), and each keeps references to its ancestors so it can
 * reach their bindings. Every request goes through a SwitchingProvider whose int id picks a
 * constructor call in a switch. DoubleCheck wrappers make most singleton bindings build once per
 * graph.
 */
package com.example.hisabledger;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.hilt.work.HiltWorkerFactory;
import androidx.hilt.work.WorkerAssistedFactory;
import androidx.hilt.work.WorkerFactoryModule_ProvideFactoryFactory;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.example.hisabledger.data.CredentialVault;
import com.example.hisabledger.data.SettingsDataStore;
import com.example.hisabledger.data.SettingsRepositoryImpl;
import com.example.hisabledger.data.local.AppDatabase;
import com.example.hisabledger.data.local.ContactDao;
import com.example.hisabledger.data.local.CurrencyDao;
import com.example.hisabledger.data.local.DatabaseManager;
import com.example.hisabledger.data.local.ProductDao;
import com.example.hisabledger.data.local.ProductRepositoryImpl;
import com.example.hisabledger.data.local.ProjectDao;
import com.example.hisabledger.data.local.ProjectRepositoryImpl;
import com.example.hisabledger.data.local.RecurringRuleDao;
import com.example.hisabledger.data.local.SaleDao;
import com.example.hisabledger.data.local.SaleRepositoryImpl;
import com.example.hisabledger.data.local.SectionDao;
import com.example.hisabledger.data.local.TransactionDao;
import com.example.hisabledger.data.remote.AuthRepositoryImpl;
import com.example.hisabledger.data.remote.admin.AdminRepositoryImpl;
import com.example.hisabledger.data.remote.monetization.FeatureGateImpl;
import com.example.hisabledger.data.remote.monetization.MonetizationRepositoryImpl;
import com.example.hisabledger.di.AppModule_ProvideActivityRepositoryFactory;
import com.example.hisabledger.di.AppModule_ProvideAddContactUseCaseFactory;
import com.example.hisabledger.di.AppModule_ProvideAddCurrencyUseCaseFactory;
import com.example.hisabledger.di.AppModule_ProvideAppDatabaseFactory;
import com.example.hisabledger.di.AppModule_ProvideApplicationScopeFactory;
import com.example.hisabledger.di.AppModule_ProvideAuthRepositoryFactory;
import com.example.hisabledger.di.AppModule_ProvideContactDaoFactory;
import com.example.hisabledger.di.AppModule_ProvideContactRepositoryFactory;
import com.example.hisabledger.di.AppModule_ProvideCurrencyDaoFactory;
import com.example.hisabledger.di.AppModule_ProvideCurrencyRepositoryFactory;
import com.example.hisabledger.di.AppModule_ProvideFirebaseAuthFactory;
import com.example.hisabledger.di.AppModule_ProvideFirestoreFactory;
import com.example.hisabledger.di.AppModule_ProvideGetAllCurrenciesUseCaseFactory;
import com.example.hisabledger.di.AppModule_ProvideGetAllTransactionsUseCaseFactory;
import com.example.hisabledger.di.AppModule_ProvideGetContactSummariesUseCaseFactory;
import com.example.hisabledger.di.AppModule_ProvideGetContactsUseCaseFactory;
import com.example.hisabledger.di.AppModule_ProvideProductDaoFactory;
import com.example.hisabledger.di.AppModule_ProvideProductRepositoryFactory;
import com.example.hisabledger.di.AppModule_ProvideProjectDaoFactory;
import com.example.hisabledger.di.AppModule_ProvideProjectRepositoryFactory;
import com.example.hisabledger.di.AppModule_ProvideRecurringRepositoryFactory;
import com.example.hisabledger.di.AppModule_ProvideRecurringRuleDaoFactory;
import com.example.hisabledger.di.AppModule_ProvideSaleDaoFactory;
import com.example.hisabledger.di.AppModule_ProvideSaleRepositoryFactory;
import com.example.hisabledger.di.AppModule_ProvideSectionDaoFactory;
import com.example.hisabledger.di.AppModule_ProvideSectionRepositoryFactory;
import com.example.hisabledger.di.AppModule_ProvideSetDefaultCurrencyUseCaseFactory;
import com.example.hisabledger.di.AppModule_ProvideSyncAllTransactionsUseCaseFactory;
import com.example.hisabledger.di.AppModule_ProvideSyncContactsUseCaseFactory;
import com.example.hisabledger.di.AppModule_ProvideTransactionDaoFactory;
import com.example.hisabledger.di.AppModule_ProvideTransactionRepositoryFactory;
import com.example.hisabledger.di.DataModule_Companion_ProvideBillingProviderFactory;
import com.example.hisabledger.di.DataModule_Companion_ProvideSettingsDataStoreFactory;
import com.example.hisabledger.domain.monetization.BillingProvider;
import com.example.hisabledger.domain.repository.ActivityRepository;
import com.example.hisabledger.domain.repository.AuthRepository;
import com.example.hisabledger.domain.repository.ContactRepository;
import com.example.hisabledger.domain.repository.CurrencyRepository;
import com.example.hisabledger.domain.repository.ProductRepository;
import com.example.hisabledger.domain.repository.ProjectRepository;
import com.example.hisabledger.domain.repository.RecurringRepository;
import com.example.hisabledger.domain.repository.SaleRepository;
import com.example.hisabledger.domain.repository.SectionRepository;
import com.example.hisabledger.domain.repository.SettingsRepository;
import com.example.hisabledger.domain.repository.TransactionRepository;
import com.example.hisabledger.domain.security.RuntimeSignatureVerifier;
import com.example.hisabledger.domain.usecase.AddContactUseCase;
import com.example.hisabledger.domain.usecase.AddCurrencyUseCase;
import com.example.hisabledger.domain.usecase.AddTransactionUseCase;
import com.example.hisabledger.domain.usecase.CancelSaleUseCase;
import com.example.hisabledger.domain.usecase.DeleteContactUseCase;
import com.example.hisabledger.domain.usecase.DeleteContactsUseCase;
import com.example.hisabledger.domain.usecase.DeleteTransactionUseCase;
import com.example.hisabledger.domain.usecase.GetAccountStatementUseCase;
import com.example.hisabledger.domain.usecase.GetAllCurrenciesUseCase;
import com.example.hisabledger.domain.usecase.GetAllSectionsUseCase;
import com.example.hisabledger.domain.usecase.GetAllTransactionsUseCase;
import com.example.hisabledger.domain.usecase.GetContactByIdUseCase;
import com.example.hisabledger.domain.usecase.GetContactByNameOrPhoneUseCase;
import com.example.hisabledger.domain.usecase.GetContactSummariesUseCase;
import com.example.hisabledger.domain.usecase.GetContactsUseCase;
import com.example.hisabledger.domain.usecase.GetSalesAnalyticsUseCase;
import com.example.hisabledger.domain.usecase.GetSectionByIdUseCase;
import com.example.hisabledger.domain.usecase.GetSectionSummariesUseCase;
import com.example.hisabledger.domain.usecase.GetTransactionByIdUseCase;
import com.example.hisabledger.domain.usecase.GetTransactionsForContactUseCase;
import com.example.hisabledger.domain.usecase.ManageProductUseCase;
import com.example.hisabledger.domain.usecase.RecordPurchaseUseCase;
import com.example.hisabledger.domain.usecase.RecordSaleUseCase;
import com.example.hisabledger.domain.usecase.SetDefaultCurrencyUseCase;
import com.example.hisabledger.domain.usecase.StartRealtimeSyncUseCase;
import com.example.hisabledger.domain.usecase.StopRealtimeSyncUseCase;
import com.example.hisabledger.domain.usecase.SyncAllTransactionsUseCase;
import com.example.hisabledger.domain.usecase.SyncContactsUseCase;
import com.example.hisabledger.domain.usecase.UpdateSaleUseCase;
import com.example.hisabledger.domain.usecase.analytics.GetCreditsBySectionUseCase;
import com.example.hisabledger.domain.usecase.analytics.GetDailyNetBalanceUseCase;
import com.example.hisabledger.domain.usecase.analytics.GetFinancialSummaryUseCase;
import com.example.hisabledger.domain.usecase.analytics.GetTopBorrowersUseCase;
import com.example.hisabledger.domain.usecase.analytics.GetTopLendersUseCase;
import com.example.hisabledger.domain.usecase.project.GetProjectFinancialSummaryUseCase;
import com.example.hisabledger.domain.usecase.project.GetProjectMemberSummariesUseCase;
import com.example.hisabledger.domain.usecase.project.ManageProjectPhasesUseCase;
import com.example.hisabledger.domain.usecase.project.ManageProjectUseCase;
import com.example.hisabledger.domain.usecase.project.RecordMaterialPurchaseUseCase;
import com.example.hisabledger.domain.usecase.project.RecordMaterialReturnUseCase;
import com.example.hisabledger.domain.usecase.project.RecordPettyCashUseCase;
import com.example.hisabledger.domain.usecase.project.RecordProjectFundingUseCase;
import com.example.hisabledger.domain.usecase.project.RecordProjectPaymentUseCase;
import com.example.hisabledger.domain.usecase.project.RecordWorkerWorkLogUseCase;
import com.example.hisabledger.ui.activity.ActivityLogViewModel;
import com.example.hisabledger.ui.activity.ActivityLogViewModel_HiltModules;
import com.example.hisabledger.ui.addeditcontact.AddEditContactViewModel;
import com.example.hisabledger.ui.addeditcontact.AddEditContactViewModel_HiltModules;
import com.example.hisabledger.ui.addedittransaction.AddEditTransactionViewModel;
import com.example.hisabledger.ui.addedittransaction.AddEditTransactionViewModel_HiltModules;
import com.example.hisabledger.ui.addedittransaction.AddMultipleTransactionsViewModel;
import com.example.hisabledger.ui.addedittransaction.AddMultipleTransactionsViewModel_HiltModules;
import com.example.hisabledger.ui.admin.AdminDashboardViewModel;
import com.example.hisabledger.ui.admin.AdminDashboardViewModel_HiltModules;
import com.example.hisabledger.ui.admin.AdminMonetizationViewModel;
import com.example.hisabledger.ui.admin.AdminMonetizationViewModel_HiltModules;
import com.example.hisabledger.ui.contactdetails.ContactDetailsViewModel;
import com.example.hisabledger.ui.contactdetails.ContactDetailsViewModel_HiltModules;
import com.example.hisabledger.ui.contactlist.ContactListViewModel;
import com.example.hisabledger.ui.contactlist.ContactListViewModel_HiltModules;
import com.example.hisabledger.ui.feedback.FeatureFeedbackViewModel;
import com.example.hisabledger.ui.feedback.FeatureFeedbackViewModel_HiltModules;
import com.example.hisabledger.ui.home.HomeViewModel;
import com.example.hisabledger.ui.home.HomeViewModel_HiltModules;
import com.example.hisabledger.ui.login.LoginViewModel;
import com.example.hisabledger.ui.login.LoginViewModel_HiltModules;
import com.example.hisabledger.ui.managesections.ManageSectionsViewModel;
import com.example.hisabledger.ui.managesections.ManageSectionsViewModel_HiltModules;
import com.example.hisabledger.ui.monetization.MonetizationViewModel;
import com.example.hisabledger.ui.monetization.MonetizationViewModel_HiltModules;
import com.example.hisabledger.ui.products.ProductCatalogViewModel;
import com.example.hisabledger.ui.products.ProductCatalogViewModel_HiltModules;
import com.example.hisabledger.ui.products.PurchaseInvoiceViewModel;
import com.example.hisabledger.ui.products.PurchaseInvoiceViewModel_HiltModules;
import com.example.hisabledger.ui.products.QuickSaleViewModel;
import com.example.hisabledger.ui.products.QuickSaleViewModel_HiltModules;
import com.example.hisabledger.ui.products.SaleInvoiceViewModel;
import com.example.hisabledger.ui.products.SaleInvoiceViewModel_HiltModules;
import com.example.hisabledger.ui.products.SalesAnalyticsViewModel;
import com.example.hisabledger.ui.products.SalesAnalyticsViewModel_HiltModules;
import com.example.hisabledger.ui.products.SalesHistoryViewModel;
import com.example.hisabledger.ui.products.SalesHistoryViewModel_HiltModules;
import com.example.hisabledger.ui.project.ProjectDetailsViewModel;
import com.example.hisabledger.ui.project.ProjectDetailsViewModel_HiltModules;
import com.example.hisabledger.ui.project.ProjectsViewModel;
import com.example.hisabledger.ui.project.ProjectsViewModel_HiltModules;
import com.example.hisabledger.ui.recurring.RecurringDetailViewModel;
import com.example.hisabledger.ui.recurring.RecurringDetailViewModel_HiltModules;
import com.example.hisabledger.ui.recurring.RecurringRulesViewModel;
import com.example.hisabledger.ui.recurring.RecurringRulesViewModel_HiltModules;
import com.example.hisabledger.ui.reports.AnalyticsViewModel;
import com.example.hisabledger.ui.reports.AnalyticsViewModel_HiltModules;
import com.example.hisabledger.ui.reports.ReportsAdViewModel;
import com.example.hisabledger.ui.reports.ReportsAdViewModel_HiltModules;
import com.example.hisabledger.ui.settings.CurrencyManagementViewModel;
import com.example.hisabledger.ui.settings.CurrencyManagementViewModel_HiltModules;
import com.example.hisabledger.ui.settings.SettingsViewModel;
import com.example.hisabledger.ui.settings.SettingsViewModel_HiltModules;
import com.example.hisabledger.ui.settings.profile.ProfileViewModel;
import com.example.hisabledger.ui.settings.profile.ProfileViewModel_HiltModules;
import com.example.hisabledger.ui.statement.CreateStatementViewModel;
import com.example.hisabledger.ui.statement.CreateStatementViewModel_HiltModules;
import com.example.hisabledger.ui.statement.StatementReportViewModel;
import com.example.hisabledger.ui.statement.StatementReportViewModel_HiltModules;
import com.example.hisabledger.ui.transactions.TransactionsViewModel;
import com.example.hisabledger.ui.transactions.TransactionsViewModel_HiltModules;
import com.example.hisabledger.worker.DueDateReminderWorker;
import com.example.hisabledger.worker.DueDateReminderWorker_AssistedFactory;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.LazyClassKeyMap;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.SingleCheck;

import java.util.Map;
import java.util.Set;

import kotlinx.coroutines.CoroutineScope;

/**
 * Top-level holder for the injection graph; it is never instantiated, and its only public entry is
 * builder(). All component implementations and their builders are private nested classes, so
 * outside code reaches them only through the HisabLedgerApplication_HiltComponents types they
 * extend or implement. The suppressed warnings cover the raw Provider casts and the unchecked (T)
 * casts used by every switch-based provider below.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation",
    "nullness:initialization.field.uninitialized"
})
public final class DaggerHisabLedgerApplication_HiltComponents_SingletonC {
  // Private, so a graph can only be obtained through builder().build(), which checks that the
  // application context module was supplied.
  private DaggerHisabLedgerApplication_HiltComponents_SingletonC() {
  }

  // Returns a new Builder on each call; builders share no state, so separate calls produce
  // independent graphs with separate singletons.
  public static Builder builder() {
    return new Builder();
  }

  // Collects the one required module before the singleton component is constructed. SingletonCImpl
  // keeps its own reference to the module, so the builder plays no further part once build()
  // returns.
  public static final class Builder {
    private ApplicationContextModule applicationContextModule;

    private Builder() {
    }

    /**
     * Rejects null at once through Preconditions.checkNotNull, so a missing module surfaces here
     * rather than later inside a provider; calling it twice keeps the last module given, and
     * returning this allows chaining into build().
     */
    public Builder applicationContextModule(ApplicationContextModule applicationContextModule) {
      this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule);
      return this;
    }

    /**
     * checkBuilderRequirement throws IllegalStateException naming ApplicationContextModule if the
     * setter was never called. Otherwise a fresh SingletonCImpl is made, whose constructor only
     * assigns provider fields, so no binding exists yet and each is created the first time
     * something asks for it.
     */
    public HisabLedgerApplication_HiltComponents.SingletonC build() {
      Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
      return new SingletonCImpl(applicationContextModule);
    }
  }

  // Builder for the activity-retained scope, created only by
  // SingletonCImpl.retainedComponentBuilder(), so it always carries the parent singleton
  // component. The SavedStateHandleHolder must be supplied before build().
  private static final class ActivityRetainedCBuilder implements HisabLedgerApplication_HiltComponents.ActivityRetainedC.Builder {
    private final SingletonCImpl singletonCImpl;

    private SavedStateHandleHolder savedStateHandleHolder;

    private ActivityRetainedCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ActivityRetainedCBuilder savedStateHandleHolder(
        SavedStateHandleHolder savedStateHandleHolder) {
      // Null is rejected immediately; this holder is the only input the retained scope requires.
      this.savedStateHandleHolder = Preconditions.checkNotNull(savedStateHandleHolder);
      return this;
    }

    @Override
    public HisabLedgerApplication_HiltComponents.ActivityRetainedC build() {
      // Throws IllegalStateException if savedStateHandleHolder was never set. Otherwise a new
      // retained component is tied to the same singleton graph, so all retained components share
      // one set of singletons while each owns its own ActivityRetainedLifecycle.
      Preconditions.checkBuilderRequirement(savedStateHandleHolder, SavedStateHandleHolder.class);
      return new ActivityRetainedCImpl(singletonCImpl, savedStateHandleHolder);
    }
  }

  // Builder for the activity scope, created by ActivityRetainedCImpl.activityComponentBuilder(),
  // so every activity component is a child of exactly one retained component and reaches
  // singletons through it.
  private static final class ActivityCBuilder implements HisabLedgerApplication_HiltComponents.ActivityC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private Activity activity;

    private ActivityCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ActivityCBuilder activity(Activity activity) {
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public HisabLedgerApplication_HiltComponents.ActivityC build() {
      // The Activity must have been set or an IllegalStateException is thrown; the new component
      // is linked to the singleton and retained components this builder was created with.
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityCImpl(singletonCImpl, activityRetainedCImpl, activity);
    }
  }

  // Builder for the fragment scope, created by ActivityCImpl.fragmentComponentBuilder(). It
  // carries the full ancestor chain so the fragment component can delegate upward, for example to
  // the activity's view model factory.
  private static final class FragmentCBuilder implements HisabLedgerApplication_HiltComponents.FragmentC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private Fragment fragment;

    private FragmentCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public FragmentCBuilder fragment(Fragment fragment) {
      this.fragment = Preconditions.checkNotNull(fragment);
      return this;
    }

    @Override
    public HisabLedgerApplication_HiltComponents.FragmentC build() {
      // Requires a non-null Fragment to have been set, then creates a fragment component bound to
      // this builder's activity component.
      Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      return new FragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragment);
    }
  }

  // Builder for views attached inside a fragment, created only by
  // FragmentCImpl.viewWithFragmentComponentBuilder(), so unlike ViewCBuilder it always has a
  // fragment ancestor.
  private static final class ViewWithFragmentCBuilder implements HisabLedgerApplication_HiltComponents.ViewWithFragmentC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    private View view;

    private ViewWithFragmentCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;
    }

    @Override
    public ViewWithFragmentCBuilder view(View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public HisabLedgerApplication_HiltComponents.ViewWithFragmentC build() {
      // Requires the View to have been set; the resulting component keeps references to every
      // ancestor up to the singleton.
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewWithFragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, view);
    }
  }

  // Builder for views hosted directly by an activity, created by
  // ActivityCImpl.viewComponentBuilder(); its chain stops at the activity, with no fragment in
  // between.
  private static final class ViewCBuilder implements HisabLedgerApplication_HiltComponents.ViewC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private View view;

    private ViewCBuilder(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public ViewCBuilder view(View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public HisabLedgerApplication_HiltComponents.ViewC build() {
      // Requires a non-null View, then builds a view component below this builder's activity
      // component.
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, view);
    }
  }

  // Builder for the view model scope. Although activity components create it, it links the new
  // component to the retained component and not the activity, so view models built here never hold
  // an activity component. Both the SavedStateHandle and the ViewModelLifecycle are required.
  private static final class ViewModelCBuilder implements HisabLedgerApplication_HiltComponents.ViewModelC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private SavedStateHandle savedStateHandle;

    private ViewModelLifecycle viewModelLifecycle;

    private ViewModelCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ViewModelCBuilder savedStateHandle(SavedStateHandle handle) {
      // The handle given here becomes ViewModelCImpl.savedStateHandle and is passed to every view
      // model built by that component that takes a handle.
      this.savedStateHandle = Preconditions.checkNotNull(handle);
      return this;
    }

    @Override
    public ViewModelCBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
      this.viewModelLifecycle = Preconditions.checkNotNull(viewModelLifecycle);
      return this;
    }

    @Override
    public HisabLedgerApplication_HiltComponents.ViewModelC build() {
      // The two checks run in order, so when neither value was set the error names
      // SavedStateHandle first. Both values go straight to the ViewModelCImpl constructor, which
      // sets up all thirty-one view model providers.
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
      return new ViewModelCImpl(singletonCImpl, activityRetainedCImpl, savedStateHandle, viewModelLifecycle);
    }
  }

  // Builder for the service scope, created by SingletonCImpl.serviceComponentBuilder(); service
  // components sit directly under the singleton with no activity ancestors.
  private static final class ServiceCBuilder implements HisabLedgerApplication_HiltComponents.ServiceC.Builder {
    private final SingletonCImpl singletonCImpl;

    private Service service;

    private ServiceCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ServiceCBuilder service(Service service) {
      this.service = Preconditions.checkNotNull(service);
      return this;
    }

    @Override
    public HisabLedgerApplication_HiltComponents.ServiceC build() {
      // Requires the Service to have been set, then creates a service component that reaches only
      // singleton bindings.
      Preconditions.checkBuilderRequirement(service, Service.class);
      return new ServiceCImpl(singletonCImpl, service);
    }
  }

  // Component for views hosted in a fragment. It declares no bindings or injection methods of its
  // own and only records its chain of ancestor components.
  private static final class ViewWithFragmentCImpl extends HisabLedgerApplication_HiltComponents.ViewWithFragmentC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    /**
     * Self-reference, the same pattern every component here follows, so nested providers and
     * builders can be handed this component by a named field.
     */
    private final ViewWithFragmentCImpl viewWithFragmentCImpl = this;

    private ViewWithFragmentCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;


    }
  }

  // Fragment component. It adds no bindings, but it supplies the view model factory and the
  // builder for views nested in the fragment.
  private static final class FragmentCImpl extends HisabLedgerApplication_HiltComponents.FragmentC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl = this;

    private FragmentCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        Fragment fragmentParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;


    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // Delegates to the activity component, so view model lookups from a fragment use the same
      // key set and the same retained parent as the activity; a fragment cannot create a view
      // model class the activity could not.
      return activityCImpl.getHiltInternalFactoryFactory();
    }

    @Override
    public ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder() {
      // Each call returns a new builder carrying this fragment component, so every view built
      // inside the fragment gets its own component with this fragment as parent.
      return new ViewWithFragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl);
    }
  }

  // Component for views hosted directly by an activity; it adds no bindings and keeps only its
  // ancestor chain.
  private static final class ViewCImpl extends HisabLedgerApplication_HiltComponents.ViewC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final ViewCImpl viewCImpl = this;

    private ViewCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        ActivityCImpl activityCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;


    }
  }

  // Activity component: it injects MainActivity, exposes the set of view model classes that may be
  // created, and hands out the builders for view model, fragment and view components. It caches
  // nothing itself, so every dependency either comes from a singleton provider or is constructed
  // fresh per request.
  private static final class ActivityCImpl extends HisabLedgerApplication_HiltComponents.ActivityC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl = this;

    private ActivityCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, Activity activityParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;


    }

    /**
     * Builds a new StartRealtimeSyncUseCase on every call from six singleton repositories and the
     * singleton settings store. The use case object is not shared, but the repositories it wraps
     * are the same objects every other consumer receives.
     */
    private StartRealtimeSyncUseCase startRealtimeSyncUseCase() {
      return new StartRealtimeSyncUseCase(singletonCImpl.provideContactRepositoryProvider.get(), singletonCImpl.provideTransactionRepositoryProvider.get(), singletonCImpl.provideSectionRepositoryProvider.get(), singletonCImpl.provideRecurringRepositoryProvider.get(), singletonCImpl.provideProductRepositoryProvider.get(), singletonCImpl.provideProjectRepositoryProvider.get(), singletonCImpl.provideSettingsDataStoreProvider.get());
    }

    /**
     * Like the start helper, a fresh object per call over the same singleton repositories, but
     * without the settings store. MainActivity and SettingsViewModel each get their own instance,
     * and both act on the shared repositories.
     */
    private StopRealtimeSyncUseCase stopRealtimeSyncUseCase() {
      return new StopRealtimeSyncUseCase(singletonCImpl.provideContactRepositoryProvider.get(), singletonCImpl.provideTransactionRepositoryProvider.get(), singletonCImpl.provideSectionRepositoryProvider.get(), singletonCImpl.provideRecurringRepositoryProvider.get(), singletonCImpl.provideProductRepositoryProvider.get(), singletonCImpl.provideProjectRepositoryProvider.get());
    }

    @Override
    public void injectMainActivity(MainActivity mainActivity) {
      // Public injection entry for MainActivity; it forwards to the private helper that performs
      // the field assignments.
      injectMainActivity2(mainActivity);
    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // Creates a new InternalFactoryFactory on each call, pairing the view model key map with a
      // new ViewModelCBuilder. A class requested from the resulting factory must appear among the
      // keys, and its component comes from this builder, which links to the retained component.
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(), new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl));
    }

    @Override
    public Map<Class<?>, Boolean> getViewModelKeys() {
      // Lists the thirty-one view model classes this activity may create, keyed by fully qualified
      // name and presized with builderWithExpectedSize(31). Guava's build() throws
      // IllegalArgumentException on a duplicate key, so two entries with the same name fail at
      // this call. LazyClassKeyMap lets callers look up by Class while matching on the name
      // string, so building the map loads no view model class. The keys must match those of
      // ViewModelCImpl.getHiltViewModelMap, entry for entry and in the same order.
      return LazyClassKeyMap.<Boolean>of(ImmutableMap.<String, Boolean>builderWithExpectedSize(31).put(LazyClassKeyProvider.activityLogViewModelName, ActivityLogViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.addEditContactViewModelName, AddEditContactViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.addEditTransactionViewModelName, AddEditTransactionViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.addMultipleTransactionsViewModelName, AddMultipleTransactionsViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.adminDashboardViewModelName, AdminDashboardViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.adminMonetizationViewModelName, AdminMonetizationViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.analyticsViewModelName, AnalyticsViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.contactDetailsViewModelName, ContactDetailsViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.contactListViewModelName, ContactListViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.createStatementViewModelName, CreateStatementViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.currencyManagementViewModelName, CurrencyManagementViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.featureFeedbackViewModelName, FeatureFeedbackViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.homeViewModelName, HomeViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.loginViewModelName, LoginViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.manageSectionsViewModelName, ManageSectionsViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.monetizationViewModelName, MonetizationViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.productCatalogViewModelName, ProductCatalogViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.profileViewModelName, ProfileViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.projectDetailsViewModelName, ProjectDetailsViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.projectsViewModelName, ProjectsViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.purchaseInvoiceViewModelName, PurchaseInvoiceViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.quickSaleViewModelName, QuickSaleViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.recurringDetailViewModelName, RecurringDetailViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.recurringRulesViewModelName, RecurringRulesViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.reportsAdViewModelName, ReportsAdViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.saleInvoiceViewModelName, SaleInvoiceViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.salesAnalyticsViewModelName, SalesAnalyticsViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.salesHistoryViewModelName, SalesHistoryViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.settingsViewModelName, SettingsViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.statementReportViewModelName, StatementReportViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.transactionsViewModelName, TransactionsViewModel_HiltModules.KeyModule.provide()).build());
    }

    @Override
    public ViewModelComponentBuilder getViewModelComponentBuilder() {
      // Another fresh builder linked to the retained component; each view model component built
      // from it is independent of the others.
      return new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
      // Each fragment gets a new builder carrying this activity component and its retained parent.
      return new FragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    @Override
    public ViewComponentBuilder viewComponentBuilder() {
      // Views created directly in the activity get a builder whose chain ends at this activity
      // component.
      return new ViewCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    /**
     * Assigns MainActivity's fields in a fixed order. Seven values come from DoubleCheck
     * singletons, so injecting again, for example after the activity is recreated, yields the same
     * instances, while the two sync use cases are new each time. The first get() on a provider can
     * cascade: the contact repository, for instance, first resolves Firestore, the auth repository
     * (which pulls FirebaseAuth and DatabaseManager), the settings store, the activity repository
     * and the application scope.
     */
    private MainActivity injectMainActivity2(MainActivity instance) {
      MainActivity_MembersInjector.injectSettingsDataStore(instance, singletonCImpl.provideSettingsDataStoreProvider.get());
      MainActivity_MembersInjector.injectStartRealtimeSyncUseCase(instance, startRealtimeSyncUseCase());
      MainActivity_MembersInjector.injectStopRealtimeSyncUseCase(instance, stopRealtimeSyncUseCase());
      MainActivity_MembersInjector.injectAdminRepository(instance, singletonCImpl.adminRepositoryImplProvider.get());
      MainActivity_MembersInjector.injectMonetizationRepository(instance, singletonCImpl.monetizationRepositoryImplProvider.get());
      MainActivity_MembersInjector.injectContactRepository(instance, singletonCImpl.provideContactRepositoryProvider.get());
      MainActivity_MembersInjector.injectProjectRepository(instance, singletonCImpl.provideProjectRepositoryProvider.get());
      MainActivity_MembersInjector.injectProductRepository(instance, singletonCImpl.provideProductRepositoryProvider.get());
      MainActivity_MembersInjector.injectSaleRepository(instance, singletonCImpl.provideSaleRepositoryProvider.get());
      return instance;
    }

    /**
     * Holds the fully qualified class names used as keys by getViewModelKeys. Each string must
     * equal the real class name exactly, because lookups by Class compare against it, and a typo
     * in a string raises no Java compile error. ViewModelCImpl has its own holder with the same
     * names, and both must change together.
     */
    private static final class LazyClassKeyProvider {
      static String activityLogViewModelName = "com.example.hisabledger.ui.activity.ActivityLogViewModel";

      static String addEditContactViewModelName = "com.example.hisabledger.ui.addeditcontact.AddEditContactViewModel";

      static String addEditTransactionViewModelName = "com.example.hisabledger.ui.addedittransaction.AddEditTransactionViewModel";

      static String addMultipleTransactionsViewModelName = "com.example.hisabledger.ui.addedittransaction.AddMultipleTransactionsViewModel";

      static String adminDashboardViewModelName = "com.example.hisabledger.ui.admin.AdminDashboardViewModel";

      static String adminMonetizationViewModelName = "com.example.hisabledger.ui.admin.AdminMonetizationViewModel";

      static String analyticsViewModelName = "com.example.hisabledger.ui.reports.AnalyticsViewModel";

      static String contactDetailsViewModelName = "com.example.hisabledger.ui.contactdetails.ContactDetailsViewModel";

      static String contactListViewModelName = "com.example.hisabledger.ui.contactlist.ContactListViewModel";

      static String createStatementViewModelName = "com.example.hisabledger.ui.statement.CreateStatementViewModel";

      static String currencyManagementViewModelName = "com.example.hisabledger.ui.settings.CurrencyManagementViewModel";

      static String featureFeedbackViewModelName = "com.example.hisabledger.ui.feedback.FeatureFeedbackViewModel";

      static String homeViewModelName = "com.example.hisabledger.ui.home.HomeViewModel";

      static String loginViewModelName = "com.example.hisabledger.ui.login.LoginViewModel";

      static String manageSectionsViewModelName = "com.example.hisabledger.ui.managesections.ManageSectionsViewModel";

      static String monetizationViewModelName = "com.example.hisabledger.ui.monetization.MonetizationViewModel";

      static String productCatalogViewModelName = "com.example.hisabledger.ui.products.ProductCatalogViewModel";

      static String profileViewModelName = "com.example.hisabledger.ui.settings.profile.ProfileViewModel";

      static String projectDetailsViewModelName = "com.example.hisabledger.ui.project.ProjectDetailsViewModel";

      static String projectsViewModelName = "com.example.hisabledger.ui.project.ProjectsViewModel";

      static String purchaseInvoiceViewModelName = "com.example.hisabledger.ui.products.PurchaseInvoiceViewModel";

      static String quickSaleViewModelName = "com.example.hisabledger.ui.products.QuickSaleViewModel";

      static String recurringDetailViewModelName = "com.example.hisabledger.ui.recurring.RecurringDetailViewModel";

      static String recurringRulesViewModelName = "com.example.hisabledger.ui.recurring.RecurringRulesViewModel";

      static String reportsAdViewModelName = "com.example.hisabledger.ui.reports.ReportsAdViewModel";

      static String saleInvoiceViewModelName = "com.example.hisabledger.ui.products.SaleInvoiceViewModel";

      static String salesAnalyticsViewModelName = "com.example.hisabledger.ui.products.SalesAnalyticsViewModel";

      static String salesHistoryViewModelName = "com.example.hisabledger.ui.products.SalesHistoryViewModel";

      static String settingsViewModelName = "com.example.hisabledger.ui.settings.SettingsViewModel";

      static String statementReportViewModelName = "com.example.hisabledger.ui.statement.StatementReportViewModel";

      static String transactionsViewModelName = "com.example.hisabledger.ui.transactions.TransactionsViewModel";

      // Typed fields that keep a reference to each keyed view model class.
      ActivityLogViewModel activityLogViewModel;

      AddEditContactViewModel addEditContactViewModel;

      AddEditTransactionViewModel addEditTransactionViewModel;

      AddMultipleTransactionsViewModel addMultipleTransactionsViewModel;

      AdminDashboardViewModel adminDashboardViewModel;

      AdminMonetizationViewModel adminMonetizationViewModel;

      ContactDetailsViewModel contactDetailsViewModel;

      ContactListViewModel contactListViewModel;

      FeatureFeedbackViewModel featureFeedbackViewModel;

      HomeViewModel homeViewModel;

      LoginViewModel loginViewModel;

      ManageSectionsViewModel manageSectionsViewModel;

      MonetizationViewModel monetizationViewModel;

      ProductCatalogViewModel productCatalogViewModel;

      PurchaseInvoiceViewModel purchaseInvoiceViewModel;

      QuickSaleViewModel quickSaleViewModel;

      SaleInvoiceViewModel saleInvoiceViewModel;

      SalesAnalyticsViewModel salesAnalyticsViewModel;

      SalesHistoryViewModel salesHistoryViewModel;

      ProjectDetailsViewModel projectDetailsViewModel;

      ProjectsViewModel projectsViewModel;

      RecurringDetailViewModel recurringDetailViewModel;

      RecurringRulesViewModel recurringRulesViewModel;

      AnalyticsViewModel analyticsViewModel;

      ReportsAdViewModel reportsAdViewModel;

      CurrencyManagementViewModel currencyManagementViewModel;

      SettingsViewModel settingsViewModel;

      ProfileViewModel profileViewModel;

      CreateStatementViewModel createStatementViewModel;

      StatementReportViewModel statementReportViewModel;

      TransactionsViewModel transactionsViewModel;
    }
  }

  // View model component, one per ViewModelCBuilder.build(), carrying a single SavedStateHandle.
  // It owns one SwitchingProvider per view model class, a name-keyed map over them, and helper
  // methods that build unscoped use cases afresh on each call. View models are not cached here:
  // each provider get() constructs a new one.
  private static final class ViewModelCImpl extends HisabLedgerApplication_HiltComponents.ViewModelC {
    /**
     * Shared by every view model this component builds that takes a handle; SwitchingProvider
     * cases 1, 2, 3, 7, 9, 18, 21, 22, 25 and 29 read it directly.
     */
    private final SavedStateHandle savedStateHandle;

    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ViewModelCImpl viewModelCImpl = this;

    /**
     * Each provider field is assigned once in initialize or initialize2 and never reassigned. A
     * field's name, the id passed to its SwitchingProvider, the matching switch case and its entry
     * in getHiltViewModelMap must all agree.
     */
    private Provider<ActivityLogViewModel> activityLogViewModelProvider;

    private Provider<AddEditContactViewModel> addEditContactViewModelProvider;

    private Provider<AddEditTransactionViewModel> addEditTransactionViewModelProvider;

    private Provider<AddMultipleTransactionsViewModel> addMultipleTransactionsViewModelProvider;

    private Provider<AdminDashboardViewModel> adminDashboardViewModelProvider;

    private Provider<AdminMonetizationViewModel> adminMonetizationViewModelProvider;

    private Provider<AnalyticsViewModel> analyticsViewModelProvider;

    private Provider<ContactDetailsViewModel> contactDetailsViewModelProvider;

    private Provider<ContactListViewModel> contactListViewModelProvider;

    private Provider<CreateStatementViewModel> createStatementViewModelProvider;

    private Provider<CurrencyManagementViewModel> currencyManagementViewModelProvider;

    private Provider<FeatureFeedbackViewModel> featureFeedbackViewModelProvider;

    private Provider<HomeViewModel> homeViewModelProvider;

    private Provider<LoginViewModel> loginViewModelProvider;

    private Provider<ManageSectionsViewModel> manageSectionsViewModelProvider;

    private Provider<MonetizationViewModel> monetizationViewModelProvider;

    private Provider<ProductCatalogViewModel> productCatalogViewModelProvider;

    private Provider<ProfileViewModel> profileViewModelProvider;

    private Provider<ProjectDetailsViewModel> projectDetailsViewModelProvider;

    private Provider<ProjectsViewModel> projectsViewModelProvider;

    private Provider<PurchaseInvoiceViewModel> purchaseInvoiceViewModelProvider;

    private Provider<QuickSaleViewModel> quickSaleViewModelProvider;

    private Provider<RecurringDetailViewModel> recurringDetailViewModelProvider;

    private Provider<RecurringRulesViewModel> recurringRulesViewModelProvider;

    private Provider<ReportsAdViewModel> reportsAdViewModelProvider;

    private Provider<SaleInvoiceViewModel> saleInvoiceViewModelProvider;

    private Provider<SalesAnalyticsViewModel> salesAnalyticsViewModelProvider;

    private Provider<SalesHistoryViewModel> salesHistoryViewModelProvider;

    private Provider<SettingsViewModel> settingsViewModelProvider;

    private Provider<StatementReportViewModel> statementReportViewModelProvider;

    private Provider<TransactionsViewModel> transactionsViewModelProvider;

    private ViewModelCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, SavedStateHandle savedStateHandleParam,
        ViewModelLifecycle viewModelLifecycleParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      // The handle is stored before the initializers run, but the initializers only create
      // providers, so nothing reads the handle until a provider's get() is called after
      // construction.
      this.savedStateHandle = savedStateHandleParam;
      // initialize assigns ids 0 to 24 and initialize2 ids 25 to 30. Both must finish before
      // getHiltViewModelMap is called, because a null provider passed to ImmutableMap's builder
      // would throw NullPointerException.
      initialize(savedStateHandleParam, viewModelLifecycleParam);
      initialize2(savedStateHandleParam, viewModelLifecycleParam);


    }

    /**
     * Each helper below returns a new use case object per call. The repositories come from
     * singleton providers, so several view models may hold distinct use case objects that all wrap
     * the same shared repositories.
     */
    private GetContactByIdUseCase getContactByIdUseCase() {
      return new GetContactByIdUseCase(singletonCImpl.provideContactRepositoryProvider.get());
    }

    private GetContactByNameOrPhoneUseCase getContactByNameOrPhoneUseCase() {
      return new GetContactByNameOrPhoneUseCase(singletonCImpl.provideContactRepositoryProvider.get());
    }

    private GetAllSectionsUseCase getAllSectionsUseCase() {
      return new GetAllSectionsUseCase(singletonCImpl.provideSectionRepositoryProvider.get());
    }

    private AddTransactionUseCase addTransactionUseCase() {
      return new AddTransactionUseCase(singletonCImpl.provideTransactionRepositoryProvider.get());
    }

    private GetTransactionByIdUseCase getTransactionByIdUseCase() {
      return new GetTransactionByIdUseCase(singletonCImpl.provideTransactionRepositoryProvider.get());
    }

    private GetFinancialSummaryUseCase getFinancialSummaryUseCase() {
      // Needs three singletons: the transaction and recurring repositories and the settings
      // repository from bindSettingsRepositoryProvider, which always yields the one
      // SettingsRepositoryImpl of this graph.
      return new GetFinancialSummaryUseCase(singletonCImpl.provideTransactionRepositoryProvider.get(), singletonCImpl.provideRecurringRepositoryProvider.get(), singletonCImpl.bindSettingsRepositoryProvider.get());
    }

    private GetCreditsBySectionUseCase getCreditsBySectionUseCase() {
      return new GetCreditsBySectionUseCase(singletonCImpl.provideTransactionRepositoryProvider.get());
    }

    private GetTopBorrowersUseCase getTopBorrowersUseCase() {
      return new GetTopBorrowersUseCase(singletonCImpl.provideTransactionRepositoryProvider.get());
    }

    private GetTopLendersUseCase getTopLendersUseCase() {
      return new GetTopLendersUseCase(singletonCImpl.provideTransactionRepositoryProvider.get());
    }

    private GetDailyNetBalanceUseCase getDailyNetBalanceUseCase() {
      return new GetDailyNetBalanceUseCase(singletonCImpl.provideTransactionRepositoryProvider.get());
    }

    private GetTransactionsForContactUseCase getTransactionsForContactUseCase() {
      return new GetTransactionsForContactUseCase(singletonCImpl.provideTransactionRepositoryProvider.get());
    }

    private DeleteTransactionUseCase deleteTransactionUseCase() {
      return new DeleteTransactionUseCase(singletonCImpl.provideTransactionRepositoryProvider.get());
    }

    private GetSectionByIdUseCase getSectionByIdUseCase() {
      return new GetSectionByIdUseCase(singletonCImpl.provideSectionRepositoryProvider.get());
    }

    private DeleteContactUseCase deleteContactUseCase() {
      return new DeleteContactUseCase(singletonCImpl.provideContactRepositoryProvider.get());
    }

    private GetSectionSummariesUseCase getSectionSummariesUseCase() {
      // Combines four repositories (sections, contacts, transactions, recurring rules); each get()
      // returns the single cached instance, so building this use case never creates a repository
      // twice.
      return new GetSectionSummariesUseCase(singletonCImpl.provideSectionRepositoryProvider.get(), singletonCImpl.provideContactRepositoryProvider.get(), singletonCImpl.provideTransactionRepositoryProvider.get(), singletonCImpl.provideRecurringRepositoryProvider.get());
    }

    private DeleteContactsUseCase deleteContactsUseCase() {
      return new DeleteContactsUseCase(singletonCImpl.provideContactRepositoryProvider.get());
    }

    private ManageProductUseCase manageProductUseCase() {
      return new ManageProductUseCase(singletonCImpl.provideProductRepositoryProvider.get());
    }

    private StopRealtimeSyncUseCase stopRealtimeSyncUseCase() {
      // Built the same way as ActivityCImpl.stopRealtimeSyncUseCase; this copy serves view models,
      // namely ProfileViewModel in case 17 and SettingsViewModel in case 28.
      return new StopRealtimeSyncUseCase(singletonCImpl.provideContactRepositoryProvider.get(), singletonCImpl.provideTransactionRepositoryProvider.get(), singletonCImpl.provideSectionRepositoryProvider.get(), singletonCImpl.provideRecurringRepositoryProvider.get(), singletonCImpl.provideProductRepositoryProvider.get(), singletonCImpl.provideProjectRepositoryProvider.get());
    }

    private GetProjectFinancialSummaryUseCase getProjectFinancialSummaryUseCase() {
      return new GetProjectFinancialSummaryUseCase(singletonCImpl.provideProjectRepositoryProvider.get());
    }

    private GetProjectMemberSummariesUseCase getProjectMemberSummariesUseCase() {
      return new GetProjectMemberSummariesUseCase(singletonCImpl.provideProjectRepositoryProvider.get(), singletonCImpl.provideContactRepositoryProvider.get());
    }

    /**
     * The project record helpers differ only in the singletons they take. Material purchase takes
     * projects, transactions, contacts and settings; material return and project payment take
     * projects, transactions and settings; work log, petty cash and funding take only the project
     * repository.
     */
    private RecordMaterialPurchaseUseCase recordMaterialPurchaseUseCase() {
      return new RecordMaterialPurchaseUseCase(singletonCImpl.provideProjectRepositoryProvider.get(), singletonCImpl.provideTransactionRepositoryProvider.get(), singletonCImpl.provideContactRepositoryProvider.get(), singletonCImpl.bindSettingsRepositoryProvider.get());
    }

    private RecordMaterialReturnUseCase recordMaterialReturnUseCase() {
      return new RecordMaterialReturnUseCase(singletonCImpl.provideProjectRepositoryProvider.get(), singletonCImpl.provideTransactionRepositoryProvider.get(), singletonCImpl.bindSettingsRepositoryProvider.get());
    }

    private RecordWorkerWorkLogUseCase recordWorkerWorkLogUseCase() {
      return new RecordWorkerWorkLogUseCase(singletonCImpl.provideProjectRepositoryProvider.get());
    }

    private RecordProjectPaymentUseCase recordProjectPaymentUseCase() {
      return new RecordProjectPaymentUseCase(singletonCImpl.provideProjectRepositoryProvider.get(), singletonCImpl.provideTransactionRepositoryProvider.get(), singletonCImpl.bindSettingsRepositoryProvider.get());
    }

    private RecordPettyCashUseCase recordPettyCashUseCase() {
      return new RecordPettyCashUseCase(singletonCImpl.provideProjectRepositoryProvider.get());
    }

    private RecordProjectFundingUseCase recordProjectFundingUseCase() {
      return new RecordProjectFundingUseCase(singletonCImpl.provideProjectRepositoryProvider.get());
    }

    private ManageProjectPhasesUseCase manageProjectPhasesUseCase() {
      return new ManageProjectPhasesUseCase(singletonCImpl.provideProjectRepositoryProvider.get());
    }

    private ManageProjectUseCase manageProjectUseCase() {
      return new ManageProjectUseCase(singletonCImpl.provideProjectRepositoryProvider.get(), singletonCImpl.provideTransactionRepositoryProvider.get());
    }

    /**
     * Purchase, sale and sale update take the same four singletons in the same order: products,
     * sales, transactions and the settings repository. CancelSaleUseCase below takes only the
     * first three.
     */
    private RecordPurchaseUseCase recordPurchaseUseCase() {
      return new RecordPurchaseUseCase(singletonCImpl.provideProductRepositoryProvider.get(), singletonCImpl.provideSaleRepositoryProvider.get(), singletonCImpl.provideTransactionRepositoryProvider.get(), singletonCImpl.bindSettingsRepositoryProvider.get());
    }

    private RecordSaleUseCase recordSaleUseCase() {
      return new RecordSaleUseCase(singletonCImpl.provideProductRepositoryProvider.get(), singletonCImpl.provideSaleRepositoryProvider.get(), singletonCImpl.provideTransactionRepositoryProvider.get(), singletonCImpl.bindSettingsRepositoryProvider.get());
    }

    private UpdateSaleUseCase updateSaleUseCase() {
      return new UpdateSaleUseCase(singletonCImpl.provideProductRepositoryProvider.get(), singletonCImpl.provideSaleRepositoryProvider.get(), singletonCImpl.provideTransactionRepositoryProvider.get(), singletonCImpl.bindSettingsRepositoryProvider.get());
    }

    private CancelSaleUseCase cancelSaleUseCase() {
      return new CancelSaleUseCase(singletonCImpl.provideProductRepositoryProvider.get(), singletonCImpl.provideSaleRepositoryProvider.get(), singletonCImpl.provideTransactionRepositoryProvider.get());
    }

    private GetSalesAnalyticsUseCase getSalesAnalyticsUseCase() {
      return new GetSalesAnalyticsUseCase(singletonCImpl.provideSaleRepositoryProvider.get(), singletonCImpl.provideProductRepositoryProvider.get());
    }

    private StartRealtimeSyncUseCase startRealtimeSyncUseCase() {
      // Duplicates the activity-level helper so SettingsViewModel can get start and stop use cases
      // without an activity component, which view model components do not hold.
      return new StartRealtimeSyncUseCase(singletonCImpl.provideContactRepositoryProvider.get(), singletonCImpl.provideTransactionRepositoryProvider.get(), singletonCImpl.provideSectionRepositoryProvider.get(), singletonCImpl.provideRecurringRepositoryProvider.get(), singletonCImpl.provideProductRepositoryProvider.get(), singletonCImpl.provideProjectRepositoryProvider.get(), singletonCImpl.provideSettingsDataStoreProvider.get());
    }

    private GetAccountStatementUseCase getAccountStatementUseCase() {
      // Calls getContactByIdUseCase() inside, so StatementReportViewModel in case 29 ends up with
      // two distinct GetContactByIdUseCase objects, one passed directly and one held by this
      // statement use case, both over the same contact repository.
      return new GetAccountStatementUseCase(singletonCImpl.provideTransactionRepositoryProvider.get(), getContactByIdUseCase(), singletonCImpl.provideRecurringRepositoryProvider.get());
    }

    /**
     * Each SwitchingProvider receives the three component references and its id; it reaches
     * singletons, the shared handle and this component's helpers only when its get() runs.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final SavedStateHandle savedStateHandleParam,
        final ViewModelLifecycle viewModelLifecycleParam) {
      // Ids follow the alphabetical order of the view models' simple names, which is also the
      // order of the put calls in both maps; AnalyticsViewModel, for example, sorts just after
      // AdminMonetizationViewModel and gets id 6.
      this.activityLogViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 0);
      this.addEditContactViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 1);
      this.addEditTransactionViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 2);
      this.addMultipleTransactionsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 3);
      this.adminDashboardViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 4);
      this.adminMonetizationViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 5);
      this.analyticsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 6);
      this.contactDetailsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 7);
      this.contactListViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 8);
      this.createStatementViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 9);
      this.currencyManagementViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 10);
      this.featureFeedbackViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 11);
      this.homeViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 12);
      this.loginViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 13);
      this.manageSectionsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 14);
      this.monetizationViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 15);
      this.productCatalogViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 16);
      this.profileViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 17);
      this.projectDetailsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 18);
      this.projectsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 19);
      this.purchaseInvoiceViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 20);
      this.quickSaleViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 21);
      this.recurringDetailViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 22);
      this.recurringRulesViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 23);
      this.reportsAdViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 24);
    }

    /**
     * Continues the id sequence from 25 to 30, ending at TransactionsViewModel; thirty-one
     * providers in total match the expected map size of 31.
     */
    @SuppressWarnings("unchecked")
    private void initialize2(final SavedStateHandle savedStateHandleParam,
        final ViewModelLifecycle viewModelLifecycleParam) {
      this.saleInvoiceViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 25);
      this.salesAnalyticsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 26);
      this.salesHistoryViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 27);
      this.settingsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 28);
      this.statementReportViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 29);
      this.transactionsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 30);
    }

    @Override
    public Map<Class<?>, javax.inject.Provider<ViewModel>> getHiltViewModelMap() {
      // Maps each view model class name to its provider, cast from dagger.internal.Provider to the
      // raw type so the map can be typed as javax.inject.Provider<ViewModel>. A new map is built
      // on each call, but it holds the provider fields set in the constructor, so the same
      // provider objects come back every time; calling get() on one builds a new view model.
      return LazyClassKeyMap.<javax.inject.Provider<ViewModel>>of(ImmutableMap.<String, javax.inject.Provider<ViewModel>>builderWithExpectedSize(31).put(LazyClassKeyProvider.activityLogViewModelName, ((Provider) activityLogViewModelProvider)).put(LazyClassKeyProvider.addEditContactViewModelName, ((Provider) addEditContactViewModelProvider)).put(LazyClassKeyProvider.addEditTransactionViewModelName, ((Provider) addEditTransactionViewModelProvider)).put(LazyClassKeyProvider.addMultipleTransactionsViewModelName, ((Provider) addMultipleTransactionsViewModelProvider)).put(LazyClassKeyProvider.adminDashboardViewModelName, ((Provider) adminDashboardViewModelProvider)).put(LazyClassKeyProvider.adminMonetizationViewModelName, ((Provider) adminMonetizationViewModelProvider)).put(LazyClassKeyProvider.analyticsViewModelName, ((Provider) analyticsViewModelProvider)).put(LazyClassKeyProvider.contactDetailsViewModelName, ((Provider) contactDetailsViewModelProvider)).put(LazyClassKeyProvider.contactListViewModelName, ((Provider) contactListViewModelProvider)).put(LazyClassKeyProvider.createStatementViewModelName, ((Provider) createStatementViewModelProvider)).put(LazyClassKeyProvider.currencyManagementViewModelName, ((Provider) currencyManagementViewModelProvider)).put(LazyClassKeyProvider.featureFeedbackViewModelName, ((Provider) featureFeedbackViewModelProvider)).put(LazyClassKeyProvider.homeViewModelName, ((Provider) homeViewModelProvider)).put(LazyClassKeyProvider.loginViewModelName, ((Provider) loginViewModelProvider)).put(LazyClassKeyProvider.manageSectionsViewModelName, ((Provider) manageSectionsViewModelProvider)).put(LazyClassKeyProvider.monetizationViewModelName, ((Provider) monetizationViewModelProvider)).put(LazyClassKeyProvider.productCatalogViewModelName, ((Provider) productCatalogViewModelProvider)).put(LazyClassKeyProvider.profileViewModelName, ((Provider) profileViewModelProvider)).put(LazyClassKeyProvider.projectDetailsViewModelName, ((Provider) projectDetailsViewModelProvider)).put(LazyClassKeyProvider.projectsViewModelName, ((Provider) projectsViewModelProvider)).put(LazyClassKeyProvider.purchaseInvoiceViewModelName, ((Provider) purchaseInvoiceViewModelProvider)).put(LazyClassKeyProvider.quickSaleViewModelName, ((Provider) quickSaleViewModelProvider)).put(LazyClassKeyProvider.recurringDetailViewModelName, ((Provider) recurringDetailViewModelProvider)).put(LazyClassKeyProvider.recurringRulesViewModelName, ((Provider) recurringRulesViewModelProvider)).put(LazyClassKeyProvider.reportsAdViewModelName, ((Provider) reportsAdViewModelProvider)).put(LazyClassKeyProvider.saleInvoiceViewModelName, ((Provider) saleInvoiceViewModelProvider)).put(LazyClassKeyProvider.salesAnalyticsViewModelName, ((Provider) salesAnalyticsViewModelProvider)).put(LazyClassKeyProvider.salesHistoryViewModelName, ((Provider) salesHistoryViewModelProvider)).put(LazyClassKeyProvider.settingsViewModelName, ((Provider) settingsViewModelProvider)).put(LazyClassKeyProvider.statementReportViewModelName, ((Provider) statementReportViewModelProvider)).put(LazyClassKeyProvider.transactionsViewModelName, ((Provider) transactionsViewModelProvider)).build());
    }

    @Override
    public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
      // Empty: no view model in this graph uses assisted injection, so every class is served from
      // the provider map above.
      return ImmutableMap.<Class<?>, Object>of();
    }

    /**
     * Same names as ActivityCImpl's holder, kept separately for this component's provider map;
     * renaming or moving a view model class means updating its string in both places.
     */
    private static final class LazyClassKeyProvider {
      static String activityLogViewModelName = "com.example.hisabledger.ui.activity.ActivityLogViewModel";

      static String addEditContactViewModelName = "com.example.hisabledger.ui.addeditcontact.AddEditContactViewModel";

      static String addEditTransactionViewModelName = "com.example.hisabledger.ui.addedittransaction.AddEditTransactionViewModel";

      static String addMultipleTransactionsViewModelName = "com.example.hisabledger.ui.addedittransaction.AddMultipleTransactionsViewModel";

      static String adminDashboardViewModelName = "com.example.hisabledger.ui.admin.AdminDashboardViewModel";

      static String adminMonetizationViewModelName = "com.example.hisabledger.ui.admin.AdminMonetizationViewModel";

      static String analyticsViewModelName = "com.example.hisabledger.ui.reports.AnalyticsViewModel";

      static String contactDetailsViewModelName = "com.example.hisabledger.ui.contactdetails.ContactDetailsViewModel";

      static String contactListViewModelName = "com.example.hisabledger.ui.contactlist.ContactListViewModel";

      static String createStatementViewModelName = "com.example.hisabledger.ui.statement.CreateStatementViewModel";

      static String currencyManagementViewModelName = "com.example.hisabledger.ui.settings.CurrencyManagementViewModel";

      static String featureFeedbackViewModelName = "com.example.hisabledger.ui.feedback.FeatureFeedbackViewModel";

      static String homeViewModelName = "com.example.hisabledger.ui.home.HomeViewModel";

      static String loginViewModelName = "com.example.hisabledger.ui.login.LoginViewModel";

      static String manageSectionsViewModelName = "com.example.hisabledger.ui.managesections.ManageSectionsViewModel";

      static String monetizationViewModelName = "com.example.hisabledger.ui.monetization.MonetizationViewModel";

      static String productCatalogViewModelName = "com.example.hisabledger.ui.products.ProductCatalogViewModel";

      static String profileViewModelName = "com.example.hisabledger.ui.settings.profile.ProfileViewModel";

      static String projectDetailsViewModelName = "com.example.hisabledger.ui.project.ProjectDetailsViewModel";

      static String projectsViewModelName = "com.example.hisabledger.ui.project.ProjectsViewModel";

      static String purchaseInvoiceViewModelName = "com.example.hisabledger.ui.products.PurchaseInvoiceViewModel";

      static String quickSaleViewModelName = "com.example.hisabledger.ui.products.QuickSaleViewModel";

      static String recurringDetailViewModelName = "com.example.hisabledger.ui.recurring.RecurringDetailViewModel";

      static String recurringRulesViewModelName = "com.example.hisabledger.ui.recurring.RecurringRulesViewModel";

      static String reportsAdViewModelName = "com.example.hisabledger.ui.reports.ReportsAdViewModel";

      static String saleInvoiceViewModelName = "com.example.hisabledger.ui.products.SaleInvoiceViewModel";

      static String salesAnalyticsViewModelName = "com.example.hisabledger.ui.products.SalesAnalyticsViewModel";

      static String salesHistoryViewModelName = "com.example.hisabledger.ui.products.SalesHistoryViewModel";

      static String settingsViewModelName = "com.example.hisabledger.ui.settings.SettingsViewModel";

      static String statementReportViewModelName = "com.example.hisabledger.ui.statement.StatementReportViewModel";

      static String transactionsViewModelName = "com.example.hisabledger.ui.transactions.TransactionsViewModel";

      // Typed fields that keep a reference to each keyed view model class.
      ActivityLogViewModel activityLogViewModel;

      AddEditContactViewModel addEditContactViewModel;

      AddEditTransactionViewModel addEditTransactionViewModel;

      AddMultipleTransactionsViewModel addMultipleTransactionsViewModel;

      AdminDashboardViewModel adminDashboardViewModel;

      AdminMonetizationViewModel adminMonetizationViewModel;

      ContactDetailsViewModel contactDetailsViewModel;

      ContactListViewModel contactListViewModel;

      FeatureFeedbackViewModel featureFeedbackViewModel;

      HomeViewModel homeViewModel;

      LoginViewModel loginViewModel;

      ManageSectionsViewModel manageSectionsViewModel;

      MonetizationViewModel monetizationViewModel;

      ProductCatalogViewModel productCatalogViewModel;

      PurchaseInvoiceViewModel purchaseInvoiceViewModel;

      QuickSaleViewModel quickSaleViewModel;

      SaleInvoiceViewModel saleInvoiceViewModel;

      SalesAnalyticsViewModel salesAnalyticsViewModel;

      SalesHistoryViewModel salesHistoryViewModel;

      ProjectDetailsViewModel projectDetailsViewModel;

      ProjectsViewModel projectsViewModel;

      RecurringDetailViewModel recurringDetailViewModel;

      RecurringRulesViewModel recurringRulesViewModel;

      AnalyticsViewModel analyticsViewModel;

      ReportsAdViewModel reportsAdViewModel;

      CurrencyManagementViewModel currencyManagementViewModel;

      SettingsViewModel settingsViewModel;

      ProfileViewModel profileViewModel;

      CreateStatementViewModel createStatementViewModel;

      StatementReportViewModel statementReportViewModel;

      TransactionsViewModel transactionsViewModel;
    }

    /**
     * A single provider type for all view models: instead of one class per binding, an int id
     * selects the construction in get(). It keeps the three component references so a case can
     * reach singleton providers, the shared SavedStateHandle and the use case helpers.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final ViewModelCImpl viewModelCImpl;

      /**
       * Fixed at construction; the valid values are 0 to 30, matching the cases below.
       */
      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl,
          ActivityRetainedCImpl activityRetainedCImpl, ViewModelCImpl viewModelCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.viewModelCImpl = viewModelCImpl;
        this.id = id;
      }

      /**
       * Each call constructs a new view model and nothing is cached, so repeated get() on one
       * provider returns distinct objects. The unchecked cast to T holds only because each field's
       * declared type matches the class built for its id.
       */
      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // com.example.hisabledger.ui.activity.ActivityLogViewModel 
          // Takes the widest spread of data sources: the activity, transaction, contact, recurring
          // and product repositories, the admin repository, the settings store, and the
          // application Context from ApplicationContextModule rather than an activity context.
          return (T) new ActivityLogViewModel(singletonCImpl.provideActivityRepositoryProvider.get(), singletonCImpl.provideTransactionRepositoryProvider.get(), singletonCImpl.provideContactRepositoryProvider.get(), singletonCImpl.provideRecurringRepositoryProvider.get(), singletonCImpl.provideProductRepositoryProvider.get(), singletonCImpl.adminRepositoryImplProvider.get(), singletonCImpl.provideSettingsDataStoreProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 1: // com.example.hisabledger.ui.addeditcontact.AddEditContactViewModel 
          // AddContactUseCase comes from a DoubleCheck singleton, while the three lookup use cases
          // are built fresh for this view model through the component helpers.
          return (T) new AddEditContactViewModel(singletonCImpl.provideAddContactUseCaseProvider.get(), viewModelCImpl.getContactByIdUseCase(), viewModelCImpl.getContactByNameOrPhoneUseCase(), viewModelCImpl.getAllSectionsUseCase(), viewModelCImpl.savedStateHandle, ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 2: // com.example.hisabledger.ui.addedittransaction.AddEditTransactionViewModel 
          // Mixes a fresh AddTransactionUseCase and GetTransactionByIdUseCase with the singleton
          // currency use case, two singleton repositories and the settings store; the handle is
          // this component's shared one.
          return (T) new AddEditTransactionViewModel(viewModelCImpl.addTransactionUseCase(), viewModelCImpl.getTransactionByIdUseCase(), singletonCImpl.provideGetAllCurrenciesUseCaseProvider.get(), singletonCImpl.provideRecurringRepositoryProvider.get(), singletonCImpl.provideContactRepositoryProvider.get(), viewModelCImpl.savedStateHandle, singletonCImpl.provideSettingsDataStoreProvider.get());

          case 3: // com.example.hisabledger.ui.addedittransaction.AddMultipleTransactionsViewModel 
          return (T) new AddMultipleTransactionsViewModel(viewModelCImpl.addTransactionUseCase(), singletonCImpl.provideGetContactsUseCaseProvider.get(), singletonCImpl.provideGetAllCurrenciesUseCaseProvider.get(), viewModelCImpl.savedStateHandle, singletonCImpl.provideSettingsDataStoreProvider.get());

          case 4: // com.example.hisabledger.ui.admin.AdminDashboardViewModel 
          return (T) new AdminDashboardViewModel(singletonCImpl.adminRepositoryImplProvider.get());

          case 5: // com.example.hisabledger.ui.admin.AdminMonetizationViewModel 
          return (T) new AdminMonetizationViewModel(singletonCImpl.monetizationRepositoryImplProvider.get());

          case 6: // com.example.hisabledger.ui.reports.AnalyticsViewModel 
          // Five fresh analytics use cases plus the singleton currency use case and settings
          // repository; GetFinancialSummaryUseCase itself pulls three more singletons.
          return (T) new AnalyticsViewModel(viewModelCImpl.getFinancialSummaryUseCase(), viewModelCImpl.getCreditsBySectionUseCase(), viewModelCImpl.getTopBorrowersUseCase(), viewModelCImpl.getTopLendersUseCase(), viewModelCImpl.getDailyNetBalanceUseCase(), singletonCImpl.provideGetAllCurrenciesUseCaseProvider.get(), singletonCImpl.bindSettingsRepositoryProvider.get());

          case 7: // com.example.hisabledger.ui.contactdetails.ContactDetailsViewModel 
          // Twelve arguments: four fresh use cases (contact lookup, contact transactions,
          // transaction delete, section lookup), seven singletons including the currency use case
          // and the sale, product and project repositories, and the saved state handle last.
          return (T) new ContactDetailsViewModel(viewModelCImpl.getContactByIdUseCase(), viewModelCImpl.getTransactionsForContactUseCase(), viewModelCImpl.deleteTransactionUseCase(), singletonCImpl.provideGetAllCurrenciesUseCaseProvider.get(), viewModelCImpl.getSectionByIdUseCase(), singletonCImpl.provideTransactionRepositoryProvider.get(), singletonCImpl.provideRecurringRepositoryProvider.get(), singletonCImpl.provideSettingsDataStoreProvider.get(), singletonCImpl.provideSaleRepositoryProvider.get(), singletonCImpl.provideProductRepositoryProvider.get(), singletonCImpl.provideProjectRepositoryProvider.get(), viewModelCImpl.savedStateHandle);

          case 8: // com.example.hisabledger.ui.contactlist.ContactListViewModel 
          // Combines singleton contact summaries, auth, both sync use cases and the settings store
          // with a DeleteContactUseCase built fresh for this view model.
          return (T) new ContactListViewModel(singletonCImpl.provideGetContactSummariesUseCaseProvider.get(), viewModelCImpl.deleteContactUseCase(), singletonCImpl.provideAuthRepositoryProvider.get(), singletonCImpl.provideSyncContactsUseCaseProvider.get(), singletonCImpl.provideSyncAllTransactionsUseCaseProvider.get(), singletonCImpl.provideSettingsDataStoreProvider.get());

          case 9: // com.example.hisabledger.ui.statement.CreateStatementViewModel 
          return (T) new CreateStatementViewModel(singletonCImpl.provideGetContactsUseCaseProvider.get(), singletonCImpl.provideGetAllCurrenciesUseCaseProvider.get(), singletonCImpl.bindSettingsRepositoryProvider.get(), viewModelCImpl.savedStateHandle);

          case 10: // com.example.hisabledger.ui.settings.CurrencyManagementViewModel 
          return (T) new CurrencyManagementViewModel(singletonCImpl.provideGetAllCurrenciesUseCaseProvider.get(), singletonCImpl.provideAddCurrencyUseCaseProvider.get(), singletonCImpl.provideSetDefaultCurrencyUseCaseProvider.get(), singletonCImpl.provideSettingsDataStoreProvider.get());

          case 11: // com.example.hisabledger.ui.feedback.FeatureFeedbackViewModel 
          return (T) new FeatureFeedbackViewModel(singletonCImpl.monetizationRepositoryImplProvider.get(), singletonCImpl.provideAuthRepositoryProvider.get());

          case 12: // com.example.hisabledger.ui.home.HomeViewModel 
          // Fourteen arguments. Only the section summaries and bulk contact delete use cases are
          // fresh; everything else, including the feature gate and the monetization repository, is
          // a singleton shared with other view models.
          return (T) new HomeViewModel(singletonCImpl.provideGetContactSummariesUseCaseProvider.get(), viewModelCImpl.getSectionSummariesUseCase(), singletonCImpl.provideSectionRepositoryProvider.get(), singletonCImpl.provideTransactionRepositoryProvider.get(), singletonCImpl.provideRecurringRepositoryProvider.get(), singletonCImpl.provideSaleRepositoryProvider.get(), singletonCImpl.provideProductRepositoryProvider.get(), singletonCImpl.provideSettingsDataStoreProvider.get(), singletonCImpl.provideSyncContactsUseCaseProvider.get(), singletonCImpl.provideSyncAllTransactionsUseCaseProvider.get(), viewModelCImpl.deleteContactsUseCase(), singletonCImpl.provideGetAllCurrenciesUseCaseProvider.get(), singletonCImpl.featureGateImplProvider.get(), singletonCImpl.monetizationRepositoryImplProvider.get());

          case 13: // com.example.hisabledger.ui.login.LoginViewModel 
          // Gets the singleton auth repository, settings store and CredentialVault;
          // ProfileViewModel in case 17 receives the same vault instance.
          return (T) new LoginViewModel(singletonCImpl.provideAuthRepositoryProvider.get(), singletonCImpl.provideSettingsDataStoreProvider.get(), singletonCImpl.credentialVaultProvider.get());

          case 14: // com.example.hisabledger.ui.managesections.ManageSectionsViewModel 
          return (T) new ManageSectionsViewModel(singletonCImpl.provideSectionRepositoryProvider.get(), singletonCImpl.provideContactRepositoryProvider.get(), singletonCImpl.provideGetContactSummariesUseCaseProvider.get(), singletonCImpl.provideSettingsDataStoreProvider.get());

          case 15: // com.example.hisabledger.ui.monetization.MonetizationViewModel 
          // Both the feature gate and the billing provider are DoubleCheck singletons, so
          // whichever BillingProvider the first request obtains is the one every later consumer of
          // this graph sees.
          return (T) new MonetizationViewModel(singletonCImpl.featureGateImplProvider.get(), singletonCImpl.provideBillingProvider.get(), singletonCImpl.monetizationRepositoryImplProvider.get(), singletonCImpl.provideAuthRepositoryProvider.get(), singletonCImpl.provideContactRepositoryProvider.get(), singletonCImpl.provideProjectRepositoryProvider.get(), singletonCImpl.provideProductRepositoryProvider.get(), singletonCImpl.provideSaleRepositoryProvider.get());

          case 16: // com.example.hisabledger.ui.products.ProductCatalogViewModel 
          return (T) new ProductCatalogViewModel(singletonCImpl.provideProductRepositoryProvider.get(), viewModelCImpl.manageProductUseCase());

          case 17: // com.example.hisabledger.ui.settings.profile.ProfileViewModel 
          // Receives a fresh StopRealtimeSyncUseCase, the shared auth repository and vault, and
          // the application Context.
          return (T) new ProfileViewModel(singletonCImpl.provideSettingsDataStoreProvider.get(), singletonCImpl.provideAuthRepositoryProvider.get(), viewModelCImpl.stopRealtimeSyncUseCase(), singletonCImpl.credentialVaultProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 18: // com.example.hisabledger.ui.project.ProjectDetailsViewModel 
          // Fourteen arguments, nine of them project use cases built fresh for this view model.
          // The project financial summary use case also goes to ProjectsViewModel in case 19, but
          // there it is a separate instance.
          return (T) new ProjectDetailsViewModel(viewModelCImpl.savedStateHandle, singletonCImpl.provideProjectRepositoryProvider.get(), singletonCImpl.provideContactRepositoryProvider.get(), viewModelCImpl.getProjectFinancialSummaryUseCase(), viewModelCImpl.getProjectMemberSummariesUseCase(), viewModelCImpl.recordMaterialPurchaseUseCase(), viewModelCImpl.recordMaterialReturnUseCase(), viewModelCImpl.recordWorkerWorkLogUseCase(), viewModelCImpl.recordProjectPaymentUseCase(), viewModelCImpl.recordPettyCashUseCase(), viewModelCImpl.recordProjectFundingUseCase(), viewModelCImpl.manageProjectPhasesUseCase(), singletonCImpl.provideTransactionRepositoryProvider.get(), singletonCImpl.bindSettingsRepositoryProvider.get());

          case 19: // com.example.hisabledger.ui.project.ProjectsViewModel 
          // Takes the currency repository directly rather than a currency use case, together with
          // a fresh ManageProjectUseCase and summary use case.
          return (T) new ProjectsViewModel(viewModelCImpl.manageProjectUseCase(), viewModelCImpl.getProjectFinancialSummaryUseCase(), singletonCImpl.provideCurrencyRepositoryProvider.get(), singletonCImpl.bindSettingsRepositoryProvider.get());

          case 20: // com.example.hisabledger.ui.products.PurchaseInvoiceViewModel 
          return (T) new PurchaseInvoiceViewModel(singletonCImpl.provideProductRepositoryProvider.get(), viewModelCImpl.recordPurchaseUseCase(), singletonCImpl.provideAddContactUseCaseProvider.get(), singletonCImpl.provideGetContactsUseCaseProvider.get(), singletonCImpl.bindSettingsRepositoryProvider.get());

          case 21: // com.example.hisabledger.ui.products.QuickSaleViewModel 
          // The record and update sale use cases are separate fresh objects over the same product,
          // sale, transaction and settings singletons.
          return (T) new QuickSaleViewModel(viewModelCImpl.savedStateHandle, singletonCImpl.provideProductRepositoryProvider.get(), singletonCImpl.provideSaleRepositoryProvider.get(), viewModelCImpl.recordSaleUseCase(), viewModelCImpl.updateSaleUseCase(), singletonCImpl.provideAddContactUseCaseProvider.get(), singletonCImpl.provideGetContactsUseCaseProvider.get(), singletonCImpl.bindSettingsRepositoryProvider.get());

          case 22: // com.example.hisabledger.ui.recurring.RecurringDetailViewModel 
          return (T) new RecurringDetailViewModel(singletonCImpl.provideRecurringRepositoryProvider.get(), singletonCImpl.provideContactRepositoryProvider.get(), viewModelCImpl.savedStateHandle);

          case 23: // com.example.hisabledger.ui.recurring.RecurringRulesViewModel 
          return (T) new RecurringRulesViewModel(singletonCImpl.provideRecurringRepositoryProvider.get(), singletonCImpl.provideContactRepositoryProvider.get());

          case 24: // com.example.hisabledger.ui.reports.ReportsAdViewModel 
          return (T) new ReportsAdViewModel(singletonCImpl.featureGateImplProvider.get(), singletonCImpl.monetizationRepositoryImplProvider.get());

          case 25: // com.example.hisabledger.ui.products.SaleInvoiceViewModel 
          // Receives a fresh CancelSaleUseCase, which takes products, sales and transactions but
          // not settings.
          return (T) new SaleInvoiceViewModel(viewModelCImpl.savedStateHandle, singletonCImpl.provideSaleRepositoryProvider.get(), singletonCImpl.provideProductRepositoryProvider.get(), singletonCImpl.provideContactRepositoryProvider.get(), singletonCImpl.provideTransactionRepositoryProvider.get(), singletonCImpl.bindSettingsRepositoryProvider.get(), viewModelCImpl.cancelSaleUseCase());

          case 26: // com.example.hisabledger.ui.products.SalesAnalyticsViewModel 
          return (T) new SalesAnalyticsViewModel(viewModelCImpl.getSalesAnalyticsUseCase(), singletonCImpl.bindSettingsRepositoryProvider.get());

          case 27: // com.example.hisabledger.ui.products.SalesHistoryViewModel 
          // Takes a SaleDao directly instead of the sale repository. provideSaleDaoProvider is not
          // memoized, so each construction calls the DAO factory, which in turn calls the
          // unmemoized database provider again.
          return (T) new SalesHistoryViewModel(singletonCImpl.provideSaleDaoProvider.get(), singletonCImpl.provideTransactionRepositoryProvider.get(), singletonCImpl.provideContactRepositoryProvider.get());

          case 28: // com.example.hisabledger.ui.settings.SettingsViewModel 
          // Receives the DatabaseManager and FirebaseAuth singletons directly, plus a fresh pair
          // of start and stop sync use cases; the two use cases wrap the same repository objects,
          // so starting and stopping act on shared state.
          return (T) new SettingsViewModel(singletonCImpl.provideSettingsDataStoreProvider.get(), singletonCImpl.provideContactRepositoryProvider.get(), singletonCImpl.provideTransactionRepositoryProvider.get(), singletonCImpl.provideSectionRepositoryProvider.get(), singletonCImpl.databaseManagerProvider.get(), singletonCImpl.provideFirebaseAuthProvider.get(), viewModelCImpl.startRealtimeSyncUseCase(), viewModelCImpl.stopRealtimeSyncUseCase(), singletonCImpl.provideGetAllCurrenciesUseCaseProvider.get());

          case 29: // com.example.hisabledger.ui.statement.StatementReportViewModel 
          // Besides the statement use case, which holds its own contact lookup, this view model
          // gets a separate contact lookup, the settings repository and the shared handle.
          return (T) new StatementReportViewModel(viewModelCImpl.getContactByIdUseCase(), viewModelCImpl.getAccountStatementUseCase(), singletonCImpl.bindSettingsRepositoryProvider.get(), viewModelCImpl.savedStateHandle);

          case 30: // com.example.hisabledger.ui.transactions.TransactionsViewModel 
          // Uses the singleton GetAllTransactionsUseCase but a DeleteTransactionUseCase built
          // fresh for this view model.
          return (T) new TransactionsViewModel(singletonCImpl.provideGetAllTransactionsUseCaseProvider.get(), viewModelCImpl.deleteTransactionUseCase(), singletonCImpl.provideRecurringRepositoryProvider.get(), singletonCImpl.bindSettingsRepositoryProvider.get(), singletonCImpl.provideSaleRepositoryProvider.get(), singletonCImpl.provideProductRepositoryProvider.get());

          // Reached only if a provider was created with an id outside 0 to 30; every id assigned
          // in initialize and initialize2 falls within that range.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  // Activity-retained component: one instance serves every activity component and view model
  // component built from it, and it owns the single ActivityRetainedLifecycle they share.
  private static final class ActivityRetainedCImpl extends HisabLedgerApplication_HiltComponents.ActivityRetainedC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl = this;

    /**
     * Wrapped in DoubleCheck, so every getActivityRetainedLifecycle() call on this component
     * returns the same lifecycle object.
     */
    private Provider<ActivityRetainedLifecycle> provideActivityRetainedLifecycleProvider;

    private ActivityRetainedCImpl(SingletonCImpl singletonCImpl,
        SavedStateHandleHolder savedStateHandleHolderParam) {
      this.singletonCImpl = singletonCImpl;

      initialize(savedStateHandleHolderParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final SavedStateHandleHolder savedStateHandleHolderParam) {
      // The inner SwitchingProvider has a single case, id 0. DoubleCheck builds the lifecycle on
      // the first request and caches it under double-checked locking.
      this.provideActivityRetainedLifecycleProvider = DoubleCheck.provider(new SwitchingProvider<ActivityRetainedLifecycle>(singletonCImpl, activityRetainedCImpl, 0));
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      // Every activity component created here shares this retained component, and through it the
      // lifecycle and the singleton graph.
      return new ActivityCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      // Returns the cached lifecycle; the first call creates it.
      return provideActivityRetainedLifecycleProvider.get();
    }

    /**
     * Same id-switch scheme as the other components, limited to one binding.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl,
          ActivityRetainedCImpl activityRetainedCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // dagger.hilt.android.ActivityRetainedLifecycle 
          // Delegates to Hilt's lifecycle module factory; the caching comes from the DoubleCheck
          // around this provider, not from the factory call.
          return (T) ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();

          default: throw new AssertionError(id);
        }
      }
    }
  }

  // Service component: it has no bindings or injection methods of its own and keeps only the
  // singleton reference.
  private static final class ServiceCImpl extends HisabLedgerApplication_HiltComponents.ServiceC {
    private final SingletonCImpl singletonCImpl;

    private final ServiceCImpl serviceCImpl = this;

    private ServiceCImpl(SingletonCImpl singletonCImpl, Service serviceParam) {
      this.singletonCImpl = singletonCImpl;


    }
  }

  // Root of the graph. It owns every shared binding as a provider field and wraps most of them in
  // DoubleCheck so each is built once per graph; the DAO and database providers stay unwrapped, so
  // each request calls its factory again. It also injects the application object, exposes the
  // settings store and builds retained and service components.
  private static final class SingletonCImpl extends HisabLedgerApplication_HiltComponents.SingletonC {
    /**
     * Kept so that a Context can be obtained on demand through
     * ApplicationContextModule_ProvideContextFactory; every Context this graph hands out comes
     * from this module.
     */
    private final ApplicationContextModule applicationContextModule;

    private final SingletonCImpl singletonCImpl = this;

    /**
     * Provider fields are assigned only in initialize and initialize2. SwitchingProvider cases
     * read them through singletonCImpl at get() time, so a case may name a field that is assigned
     * later during construction.
     */
    private Provider<SettingsDataStore> provideSettingsDataStoreProvider;

    private Provider<CoroutineScope> provideApplicationScopeProvider;

    private Provider<DatabaseManager> databaseManagerProvider;

    private Provider<FirebaseAuth> provideFirebaseAuthProvider;

    /**
     * Not memoized: this is a bare SwitchingProvider (id 3), so each get() calls
     * AppModule_ProvideAppDatabaseFactory.provideAppDatabase with the cached DatabaseManager and
     * FirebaseAuth. Any reuse of one database object has to come from that factory or from
     * DatabaseManager, not from this graph.
     */
    private Provider<AppDatabase> provideAppDatabaseProvider;

    private Provider<TransactionDao> provideTransactionDaoProvider;

    private Provider<FirebaseFirestore> provideFirestoreProvider;

    private Provider<AuthRepository> provideAuthRepositoryProvider;

    private Provider<ContactDao> provideContactDaoProvider;

    private Provider<RecurringRuleDao> provideRecurringRuleDaoProvider;

    private Provider<ActivityRepository> provideActivityRepositoryProvider;

    private Provider<TransactionRepository> provideTransactionRepositoryProvider;

    private Provider<RecurringRepository> provideRecurringRepositoryProvider;

    private Provider<ContactRepository> provideContactRepositoryProvider;

    private Provider<AdminRepositoryImpl> adminRepositoryImplProvider;

    /**
     * Wrapped in SingleCheck rather than DoubleCheck: the factory is cached after the first get(),
     * though concurrent first calls may each construct one; every such copy reads the same
     * singleton providers.
     */
    private Provider<DueDateReminderWorker_AssistedFactory> dueDateReminderWorker_AssistedFactoryProvider;

    private Provider<SectionDao> provideSectionDaoProvider;

    private Provider<SectionRepository> provideSectionRepositoryProvider;

    private Provider<ProductDao> provideProductDaoProvider;

    private Provider<ProductRepositoryImpl> productRepositoryImplProvider;

    private Provider<ProductRepository> provideProductRepositoryProvider;

    private Provider<ProjectDao> provideProjectDaoProvider;

    private Provider<ProjectRepositoryImpl> projectRepositoryImplProvider;

    private Provider<ProjectRepository> provideProjectRepositoryProvider;

    private Provider<MonetizationRepositoryImpl> monetizationRepositoryImplProvider;

    private Provider<SaleDao> provideSaleDaoProvider;

    private Provider<SaleRepositoryImpl> saleRepositoryImplProvider;

    private Provider<SaleRepository> provideSaleRepositoryProvider;

    private Provider<AddContactUseCase> provideAddContactUseCaseProvider;

    private Provider<CurrencyDao> provideCurrencyDaoProvider;

    private Provider<CurrencyRepository> provideCurrencyRepositoryProvider;

    private Provider<GetAllCurrenciesUseCase> provideGetAllCurrenciesUseCaseProvider;

    private Provider<GetContactsUseCase> provideGetContactsUseCaseProvider;

    private Provider<SettingsRepositoryImpl> settingsRepositoryImplProvider;

    /**
     * The only path to SettingsRepository in this graph. It wraps settingsRepositoryImplProvider
     * in DoubleCheck, so all consumers share one SettingsRepositoryImpl even though the underlying
     * provider is unscoped.
     */
    private Provider<SettingsRepository> bindSettingsRepositoryProvider;

    private Provider<GetContactSummariesUseCase> provideGetContactSummariesUseCaseProvider;

    private Provider<SyncContactsUseCase> provideSyncContactsUseCaseProvider;

    private Provider<SyncAllTransactionsUseCase> provideSyncAllTransactionsUseCaseProvider;

    private Provider<AddCurrencyUseCase> provideAddCurrencyUseCaseProvider;

    private Provider<SetDefaultCurrencyUseCase> provideSetDefaultCurrencyUseCaseProvider;

    private Provider<RuntimeSignatureVerifier> runtimeSignatureVerifierProvider;

    private Provider<FeatureGateImpl> featureGateImplProvider;

    private Provider<CredentialVault> credentialVaultProvider;

    private Provider<BillingProvider> provideBillingProvider;

    private Provider<GetAllTransactionsUseCase> provideGetAllTransactionsUseCaseProvider;

    /**
     * Runs both initializers before returning. No provider is invoked during construction, so
     * building the graph creates no database, Firebase client or repository.
     */
    private SingletonCImpl(ApplicationContextModule applicationContextModuleParam) {
      this.applicationContextModule = applicationContextModuleParam;
      initialize(applicationContextModuleParam);
      initialize2(applicationContextModuleParam);

    }

    /**
     * Builds a new AuthRepositoryImpl on each call from FirebaseAuth, DatabaseManager and the
     * application Context. Its only caller is case 8, whose DoubleCheck wrapper makes the auth
     * repository a single instance.
     */
    private AuthRepositoryImpl authRepositoryImpl() {
      return new AuthRepositoryImpl(provideFirebaseAuthProvider.get(), databaseManagerProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
    }

    /**
     * Maps the worker class's fully qualified name to its assisted factory provider.
     * HiltWorkerFactory matches the worker class name it is asked for against these keys, so the
     * string must equal DueDateReminderWorker's real name; other worker classes get no factory
     * from this map.
     */
    private Map<String, javax.inject.Provider<WorkerAssistedFactory<? extends ListenableWorker>>> mapOfStringAndProviderOfWorkerAssistedFactoryOf(
        ) {
      return ImmutableMap.<String, javax.inject.Provider<WorkerAssistedFactory<? extends ListenableWorker>>>of("com.example.hisabledger.worker.DueDateReminderWorker", ((javax.inject.Provider) (dueDateReminderWorker_AssistedFactoryProvider)));
    }

    /**
     * Creates a new HiltWorkerFactory over a new map on each call; it is called once per
     * application injection.
     */
    private HiltWorkerFactory hiltWorkerFactory() {
      return WorkerFactoryModule_ProvideFactoryFactory.provideFactory(mapOfStringAndProviderOfWorkerAssistedFactoryOf());
    }

    /**
     * Fields are assigned in an order unrelated to their ids. Order matters only for lines that
     * read another field directly, such as the DoubleCheck over settingsRepositoryImplProvider in
     * initialize2; every other provider captures singletonCImpl and resolves fields lazily.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final ApplicationContextModule applicationContextModuleParam) {
      // One application CoroutineScope per graph; DatabaseManager and the repositories all receive
      // this same scope.
      this.provideApplicationScopeProvider = DoubleCheck.provider(new SwitchingProvider<CoroutineScope>(singletonCImpl, 5));
      this.databaseManagerProvider = DoubleCheck.provider(new SwitchingProvider<DatabaseManager>(singletonCImpl, 4));
      this.provideFirebaseAuthProvider = DoubleCheck.provider(new SwitchingProvider<FirebaseAuth>(singletonCImpl, 6));
      // DAO and database providers are left unwrapped. Several repositories receive these provider
      // objects rather than resolved DAOs, so a DAO is fetched only when the repository calls
      // get(), and each fetch goes through the database factory again.
      this.provideAppDatabaseProvider = new SwitchingProvider<>(singletonCImpl, 3);
      this.provideTransactionDaoProvider = new SwitchingProvider<>(singletonCImpl, 2);
      this.provideFirestoreProvider = DoubleCheck.provider(new SwitchingProvider<FirebaseFirestore>(singletonCImpl, 7));
      this.provideAuthRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<AuthRepository>(singletonCImpl, 8));
      this.provideSettingsDataStoreProvider = DoubleCheck.provider(new SwitchingProvider<SettingsDataStore>(singletonCImpl, 9));
      this.provideContactDaoProvider = new SwitchingProvider<>(singletonCImpl, 11);
      this.provideRecurringRuleDaoProvider = new SwitchingProvider<>(singletonCImpl, 12);
      this.provideActivityRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<ActivityRepository>(singletonCImpl, 10));
      this.provideTransactionRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<TransactionRepository>(singletonCImpl, 1));
      this.provideRecurringRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<RecurringRepository>(singletonCImpl, 13));
      this.provideContactRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<ContactRepository>(singletonCImpl, 14));
      this.adminRepositoryImplProvider = DoubleCheck.provider(new SwitchingProvider<AdminRepositoryImpl>(singletonCImpl, 15));
      this.dueDateReminderWorker_AssistedFactoryProvider = SingleCheck.provider(new SwitchingProvider<DueDateReminderWorker_AssistedFactory>(singletonCImpl, 0));
      this.provideSectionDaoProvider = new SwitchingProvider<>(singletonCImpl, 17);
      this.provideSectionRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<SectionRepository>(singletonCImpl, 16));
      this.provideProductDaoProvider = new SwitchingProvider<>(singletonCImpl, 20);
      this.productRepositoryImplProvider = DoubleCheck.provider(new SwitchingProvider<ProductRepositoryImpl>(singletonCImpl, 19));
      this.provideProductRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<ProductRepository>(singletonCImpl, 18));
      this.provideProjectDaoProvider = new SwitchingProvider<>(singletonCImpl, 23);
      this.projectRepositoryImplProvider = DoubleCheck.provider(new SwitchingProvider<ProjectRepositoryImpl>(singletonCImpl, 22));
      this.provideProjectRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<ProjectRepository>(singletonCImpl, 21));
      this.monetizationRepositoryImplProvider = DoubleCheck.provider(new SwitchingProvider<MonetizationRepositoryImpl>(singletonCImpl, 24));
    }

    /**
     * Continues field setup with the remaining bindings; its place after initialize matters only
     * for the settings repository pair below.
     */
    @SuppressWarnings("unchecked")
    private void initialize2(final ApplicationContextModule applicationContextModuleParam) {
      this.provideSaleDaoProvider = new SwitchingProvider<>(singletonCImpl, 27);
      this.saleRepositoryImplProvider = DoubleCheck.provider(new SwitchingProvider<SaleRepositoryImpl>(singletonCImpl, 26));
      this.provideSaleRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<SaleRepository>(singletonCImpl, 25));
      this.provideAddContactUseCaseProvider = DoubleCheck.provider(new SwitchingProvider<AddContactUseCase>(singletonCImpl, 28));
      this.provideCurrencyDaoProvider = new SwitchingProvider<>(singletonCImpl, 31);
      this.provideCurrencyRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<CurrencyRepository>(singletonCImpl, 30));
      this.provideGetAllCurrenciesUseCaseProvider = DoubleCheck.provider(new SwitchingProvider<GetAllCurrenciesUseCase>(singletonCImpl, 29));
      this.provideGetContactsUseCaseProvider = DoubleCheck.provider(new SwitchingProvider<GetContactsUseCase>(singletonCImpl, 32));
      // Unscoped on its own. It must be assigned before the next line, which captures this field's
      // current value in DoubleCheck; with the two lines swapped, DoubleCheck.provider would
      // receive null and fail.
      this.settingsRepositoryImplProvider = new SwitchingProvider<>(singletonCImpl, 33);
      this.bindSettingsRepositoryProvider = DoubleCheck.provider((Provider) settingsRepositoryImplProvider);
      this.provideGetContactSummariesUseCaseProvider = DoubleCheck.provider(new SwitchingProvider<GetContactSummariesUseCase>(singletonCImpl, 34));
      this.provideSyncContactsUseCaseProvider = DoubleCheck.provider(new SwitchingProvider<SyncContactsUseCase>(singletonCImpl, 35));
      this.provideSyncAllTransactionsUseCaseProvider = DoubleCheck.provider(new SwitchingProvider<SyncAllTransactionsUseCase>(singletonCImpl, 36));
      this.provideAddCurrencyUseCaseProvider = DoubleCheck.provider(new SwitchingProvider<AddCurrencyUseCase>(singletonCImpl, 37));
      this.provideSetDefaultCurrencyUseCaseProvider = DoubleCheck.provider(new SwitchingProvider<SetDefaultCurrencyUseCase>(singletonCImpl, 38));
      // The verifier (id 40) is set up before FeatureGateImpl (id 39), but because both resolve
      // lazily the order has no effect; the gate receives the single verifier when it is first
      // built.
      this.runtimeSignatureVerifierProvider = DoubleCheck.provider(new SwitchingProvider<RuntimeSignatureVerifier>(singletonCImpl, 40));
      this.featureGateImplProvider = DoubleCheck.provider(new SwitchingProvider<FeatureGateImpl>(singletonCImpl, 39));
      this.credentialVaultProvider = DoubleCheck.provider(new SwitchingProvider<CredentialVault>(singletonCImpl, 41));
      this.provideBillingProvider = DoubleCheck.provider(new SwitchingProvider<BillingProvider>(singletonCImpl, 42));
      this.provideGetAllTransactionsUseCaseProvider = DoubleCheck.provider(new SwitchingProvider<GetAllTransactionsUseCase>(singletonCImpl, 43));
    }

    @Override
    public void injectHisabLedgerApplication(HisabLedgerApplication hisabLedgerApplication) {
      // Injection entry for the application object; it forwards to the helper that assigns the
      // fields.
      injectHisabLedgerApplication2(hisabLedgerApplication);
    }

    @Override
    public SettingsDataStore getSettingsDataStore() {
      // Exposes the singleton settings store to callers that cannot use field injection; it
      // returns the same instance the application and MainActivity receive.
      return provideSettingsDataStoreProvider.get();
    }

    @Override
    public Set<Boolean> getDisableFragmentGetContextFix() {
      // Returns an empty set, so no binding in this graph contributes a value for this flag.
      return ImmutableSet.<Boolean>of();
    }

    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
      // Each call yields a fresh builder, and every retained component it builds shares this
      // singleton graph.
      return new ActivityRetainedCBuilder(singletonCImpl);
    }

    @Override
    public ServiceComponentBuilder serviceComponentBuilder() {
      // Each call yields a fresh builder for one service component under this graph.
      return new ServiceCBuilder(singletonCImpl);
    }

    /**
     * Sets the worker factory first, then the settings store. The map and HiltWorkerFactory are
     * new objects on every injection, but the assisted factory inside is the cached SingleCheck
     * instance, and the settings store is the DoubleCheck singleton.
     */
    private HisabLedgerApplication injectHisabLedgerApplication2(
        HisabLedgerApplication instance) {
      HisabLedgerApplication_MembersInjector.injectWorkerFactory(instance, hiltWorkerFactory());
      HisabLedgerApplication_MembersInjector.injectSettingsDataStore(instance, provideSettingsDataStoreProvider.get());
      return instance;
    }

    /**
     * Id-switch provider for all singleton bindings, ids 0 to 43. The ids do not follow field
     * declaration order; the comment on each case names the type it builds, and the field holding
     * the provider for that id is set in initialize or initialize2.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // com.example.hisabledger.worker.DueDateReminderWorker_AssistedFactory 
          // Returns an anonymous factory whose create() builds a new worker on every call. It
          // combines the Context and WorkerParameters supplied at run time with five singletons
          // that are resolved when create() runs, not when the factory was made.
          return (T) new DueDateReminderWorker_AssistedFactory() {
            @Override
            public DueDateReminderWorker create(Context appContext, WorkerParameters params) {
              return new DueDateReminderWorker(appContext, params, singletonCImpl.provideTransactionRepositoryProvider.get(), singletonCImpl.provideRecurringRepositoryProvider.get(), singletonCImpl.provideContactRepositoryProvider.get(), singletonCImpl.provideSettingsDataStoreProvider.get(), singletonCImpl.adminRepositoryImplProvider.get());
            }
          };

          case 1: // com.example.hisabledger.domain.repository.TransactionRepository 
          // Receives the TransactionDao provider itself, not a DAO, plus five resolved singletons.
          // Resolving them can cascade: the auth repository builds AuthRepositoryImpl, which pulls
          // FirebaseAuth and DatabaseManager, which in turn pulls the application scope.
          return (T) AppModule_ProvideTransactionRepositoryFactory.provideTransactionRepository(singletonCImpl.provideTransactionDaoProvider, singletonCImpl.provideFirestoreProvider.get(), singletonCImpl.provideAuthRepositoryProvider.get(), singletonCImpl.provideSettingsDataStoreProvider.get(), singletonCImpl.provideActivityRepositoryProvider.get(), singletonCImpl.provideApplicationScopeProvider.get());

          case 2: // com.example.hisabledger.data.local.TransactionDao 
          // Each call obtains the AppDatabase anew through the unscoped provider and passes it to
          // the DAO factory.
          return (T) AppModule_ProvideTransactionDaoFactory.provideTransactionDao(singletonCImpl.provideAppDatabaseProvider.get());

          case 3: // com.example.hisabledger.data.local.AppDatabase 
          // The database factory gets the DatabaseManager and FirebaseAuth singletons; with no
          // DoubleCheck on this provider, the call repeats on every DAO request.
          return (T) AppModule_ProvideAppDatabaseFactory.provideAppDatabase(singletonCImpl.databaseManagerProvider.get(), singletonCImpl.provideFirebaseAuthProvider.get());

          case 4: // com.example.hisabledger.data.local.DatabaseManager 
          // DatabaseManager gets the application Context and the shared application scope; its
          // DoubleCheck makes it one per graph.
          return (T) new DatabaseManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideApplicationScopeProvider.get());

          case 5: // kotlinx.coroutines.CoroutineScope 
          // The scope and the two Firebase clients below come from module methods with no
          // arguments; the DoubleCheck around each provider means the module is asked once per
          // graph.
          return (T) AppModule_ProvideApplicationScopeFactory.provideApplicationScope();

          case 6: // com.google.firebase.auth.FirebaseAuth 
          return (T) AppModule_ProvideFirebaseAuthFactory.provideFirebaseAuth();

          case 7: // com.google.firebase.firestore.FirebaseFirestore 
          return (T) AppModule_ProvideFirestoreFactory.provideFirestore();

          case 8: // com.example.hisabledger.domain.repository.AuthRepository 
          // Passes a fresh AuthRepositoryImpl to the module method; because this provider is
          // DoubleCheck-wrapped, that construction happens once.
          return (T) AppModule_ProvideAuthRepositoryFactory.provideAuthRepository(singletonCImpl.authRepositoryImpl());

          case 9: // com.example.hisabledger.data.SettingsDataStore 
          // The settings store needs only the application Context. Many bindings resolve it,
          // including cases 1 and 14 and the application injection, and all of them get the one
          // cached instance.
          return (T) DataModule_Companion_ProvideSettingsDataStoreFactory.provideSettingsDataStore(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 10: // com.example.hisabledger.domain.repository.ActivityRepository 
          // Passes three DAO providers unresolved, so creating the activity repository does not
          // touch the database.
          return (T) AppModule_ProvideActivityRepositoryFactory.provideActivityRepository(singletonCImpl.provideFirestoreProvider.get(), singletonCImpl.provideAuthRepositoryProvider.get(), singletonCImpl.provideContactDaoProvider, singletonCImpl.provideTransactionDaoProvider, singletonCImpl.provideRecurringRuleDaoProvider);

          case 11: // com.example.hisabledger.data.local.ContactDao 
          return (T) AppModule_ProvideContactDaoFactory.provideContactDao(singletonCImpl.provideAppDatabaseProvider.get());

          case 12: // com.example.hisabledger.data.local.RecurringRuleDao 
          return (T) AppModule_ProvideRecurringRuleDaoFactory.provideRecurringRuleDao(singletonCImpl.provideAppDatabaseProvider.get());

          case 13: // com.example.hisabledger.domain.repository.RecurringRepository 
          return (T) AppModule_ProvideRecurringRepositoryFactory.provideRecurringRepository(singletonCImpl.provideRecurringRuleDaoProvider, singletonCImpl.provideFirestoreProvider.get(), singletonCImpl.provideAuthRepositoryProvider.get(), singletonCImpl.provideApplicationScopeProvider.get());

          case 14: // com.example.hisabledger.domain.repository.ContactRepository 
          // Takes three DAO providers and five resolved singletons. The contact repository depends
          // on the activity repository, so the first contact repository request also builds the
          // activity repository if nothing has built it yet.
          return (T) AppModule_ProvideContactRepositoryFactory.provideContactRepository(singletonCImpl.provideContactDaoProvider, singletonCImpl.provideTransactionDaoProvider, singletonCImpl.provideRecurringRuleDaoProvider, singletonCImpl.provideFirestoreProvider.get(), singletonCImpl.provideAuthRepositoryProvider.get(), singletonCImpl.provideSettingsDataStoreProvider.get(), singletonCImpl.provideActivityRepositoryProvider.get(), singletonCImpl.provideApplicationScopeProvider.get());

          case 15: // com.example.hisabledger.data.remote.admin.AdminRepositoryImpl 
          return (T) new AdminRepositoryImpl(singletonCImpl.provideFirestoreProvider.get());

          case 16: // com.example.hisabledger.domain.repository.SectionRepository 
          // Receives both the AppDatabase provider and the SectionDao provider unresolved, where
          // most repositories get only a DAO provider; ProjectRepositoryImpl in case 22 and
          // SaleRepositoryImpl in case 26 follow the same pattern.
          return (T) AppModule_ProvideSectionRepositoryFactory.provideSectionRepository(singletonCImpl.provideAppDatabaseProvider, singletonCImpl.provideSectionDaoProvider, singletonCImpl.provideFirestoreProvider.get(), singletonCImpl.provideAuthRepositoryProvider.get(), singletonCImpl.provideApplicationScopeProvider.get());

          case 17: // com.example.hisabledger.data.local.SectionDao 
          return (T) AppModule_ProvideSectionDaoFactory.provideSectionDao(singletonCImpl.provideAppDatabaseProvider.get());

          case 18: // com.example.hisabledger.domain.repository.ProductRepository 
          // The interface binding is produced from the cached ProductRepositoryImpl of case 19.
          // Projects (21 from 22) and sales (25 from 26) use the same two-step arrangement, each
          // step under its own DoubleCheck.
          return (T) AppModule_ProvideProductRepositoryFactory.provideProductRepository(singletonCImpl.productRepositoryImplProvider.get());

          case 19: // com.example.hisabledger.data.local.ProductRepositoryImpl 
          return (T) new ProductRepositoryImpl(singletonCImpl.provideProductDaoProvider, singletonCImpl.provideFirestoreProvider.get(), singletonCImpl.provideAuthRepositoryProvider.get(), singletonCImpl.provideSettingsDataStoreProvider.get(), singletonCImpl.provideApplicationScopeProvider.get());

          case 20: // com.example.hisabledger.data.local.ProductDao 
          return (T) AppModule_ProvideProductDaoFactory.provideProductDao(singletonCImpl.provideAppDatabaseProvider.get());

          case 21: // com.example.hisabledger.domain.repository.ProjectRepository 
          return (T) AppModule_ProvideProjectRepositoryFactory.provideProjectRepository(singletonCImpl.projectRepositoryImplProvider.get());

          case 22: // com.example.hisabledger.data.local.ProjectRepositoryImpl 
          return (T) new ProjectRepositoryImpl(singletonCImpl.provideAppDatabaseProvider, singletonCImpl.provideProjectDaoProvider, singletonCImpl.provideFirestoreProvider.get(), singletonCImpl.provideAuthRepositoryProvider.get(), singletonCImpl.provideSettingsDataStoreProvider.get(), singletonCImpl.provideApplicationScopeProvider.get());

          case 23: // com.example.hisabledger.data.local.ProjectDao 
          return (T) AppModule_ProvideProjectDaoFactory.provideProjectDao(singletonCImpl.provideAppDatabaseProvider.get());

          case 24: // com.example.hisabledger.data.remote.monetization.MonetizationRepositoryImpl 
          return (T) new MonetizationRepositoryImpl(singletonCImpl.provideFirestoreProvider.get());

          case 25: // com.example.hisabledger.domain.repository.SaleRepository 
          return (T) AppModule_ProvideSaleRepositoryFactory.provideSaleRepository(singletonCImpl.saleRepositoryImplProvider.get());

          case 26: // com.example.hisabledger.data.local.SaleRepositoryImpl 
          // The sale repository needs no Firebase client, auth repository or scope, only the
          // database and SaleDao providers.
          return (T) new SaleRepositoryImpl(singletonCImpl.provideAppDatabaseProvider, singletonCImpl.provideSaleDaoProvider);

          case 27: // com.example.hisabledger.data.local.SaleDao 
          return (T) AppModule_ProvideSaleDaoFactory.provideSaleDao(singletonCImpl.provideAppDatabaseProvider.get());

          case 28: // com.example.hisabledger.domain.usecase.AddContactUseCase 
          return (T) AppModule_ProvideAddContactUseCaseFactory.provideAddContactUseCase(singletonCImpl.provideContactRepositoryProvider.get());

          case 29: // com.example.hisabledger.domain.usecase.GetAllCurrenciesUseCase 
          return (T) AppModule_ProvideGetAllCurrenciesUseCaseFactory.provideGetAllCurrenciesUseCase(singletonCImpl.provideCurrencyRepositoryProvider.get());

          case 30: // com.example.hisabledger.domain.repository.CurrencyRepository 
          // The currency repository takes only the CurrencyDao provider and has no remote
          // dependencies in this graph.
          return (T) AppModule_ProvideCurrencyRepositoryFactory.provideCurrencyRepository(singletonCImpl.provideCurrencyDaoProvider);

          case 31: // com.example.hisabledger.data.local.CurrencyDao 
          return (T) AppModule_ProvideCurrencyDaoFactory.provideCurrencyDao(singletonCImpl.provideAppDatabaseProvider.get());

          case 32: // com.example.hisabledger.domain.usecase.GetContactsUseCase 
          return (T) AppModule_ProvideGetContactsUseCaseFactory.provideGetContactsUseCase(singletonCImpl.provideContactRepositoryProvider.get());

          case 33: // com.example.hisabledger.data.SettingsRepositoryImpl 
          // Constructed on every get(), but reached only through the DoubleCheck in
          // bindSettingsRepositoryProvider, so one instance exists per graph.
          return (T) new SettingsRepositoryImpl(singletonCImpl.provideSettingsDataStoreProvider.get());

          case 34: // com.example.hisabledger.domain.usecase.GetContactSummariesUseCase 
          return (T) AppModule_ProvideGetContactSummariesUseCaseFactory.provideGetContactSummariesUseCase(singletonCImpl.provideContactRepositoryProvider.get(), singletonCImpl.provideRecurringRepositoryProvider.get());

          case 35: // com.example.hisabledger.domain.usecase.SyncContactsUseCase 
          return (T) AppModule_ProvideSyncContactsUseCaseFactory.provideSyncContactsUseCase(singletonCImpl.provideContactRepositoryProvider.get());

          case 36: // com.example.hisabledger.domain.usecase.SyncAllTransactionsUseCase 
          return (T) AppModule_ProvideSyncAllTransactionsUseCaseFactory.provideSyncAllTransactionsUseCase(singletonCImpl.provideTransactionRepositoryProvider.get());

          case 37: // com.example.hisabledger.domain.usecase.AddCurrencyUseCase 
          return (T) AppModule_ProvideAddCurrencyUseCaseFactory.provideAddCurrencyUseCase(singletonCImpl.provideCurrencyRepositoryProvider.get());

          case 38: // com.example.hisabledger.domain.usecase.SetDefaultCurrencyUseCase 
          return (T) AppModule_ProvideSetDefaultCurrencyUseCaseFactory.provideSetDefaultCurrencyUseCase(singletonCImpl.provideCurrencyRepositoryProvider.get());

          case 39: // com.example.hisabledger.data.remote.monetization.FeatureGateImpl 
          // Combines the application Context, the auth and monetization repositories, the
          // signature verifier and the application scope. All are singletons, so the gate and
          // MonetizationViewModel see the same monetization repository.
          return (T) new FeatureGateImpl(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideAuthRepositoryProvider.get(), singletonCImpl.monetizationRepositoryImplProvider.get(), singletonCImpl.runtimeSignatureVerifierProvider.get(), singletonCImpl.provideApplicationScopeProvider.get());

          case 40: // com.example.hisabledger.domain.security.RuntimeSignatureVerifier 
          // Has no dependencies; the DoubleCheck on id 40 keeps one verifier per graph.
          return (T) new RuntimeSignatureVerifier();

          case 41: // com.example.hisabledger.data.CredentialVault 
          return (T) new CredentialVault(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 42: // com.example.hisabledger.domain.monetization.BillingProvider 
          // Module method with no inputs; which implementation it returns is decided in
          // DataModule, and the DoubleCheck around this provider makes the first result permanent
          // for the graph.
          return (T) DataModule_Companion_ProvideBillingProviderFactory.provideBillingProvider();

          case 43: // com.example.hisabledger.domain.usecase.GetAllTransactionsUseCase 
          return (T) AppModule_ProvideGetAllTransactionsUseCaseFactory.provideGetAllTransactionsUseCase(singletonCImpl.provideTransactionRepositoryProvider.get());

          // Thrown for ids outside 0 to 43; the initializers never assign one.
          default: throw new AssertionError(id);
        }
      }
    }
  }
}
