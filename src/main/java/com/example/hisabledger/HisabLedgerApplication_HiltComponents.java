/*
 * Declares the application's Dagger component tree. SingletonC is the root, and ActivityRetainedC
 * and ServiceC are its children. ActivityC and ViewModelC sit under ActivityRetainedC, FragmentC
 * and ViewC under ActivityC, and ViewWithFragmentC under FragmentC. A child is attached by a
 * builder module that names it in its subcomponents attribute and is installed in the parent; its
 * @Binds exposes the child's Builder under the Hilt builder type. Hilt's component managers then
 * fetch that builder through an entry point the parent implements, so a child can only be built
 * from a live parent instance.
 */
package com.example.hisabledger;

import androidx.hilt.work.HiltWrapper_WorkerFactoryModule;

import com.example.hisabledger.di.AppModule;
import com.example.hisabledger.di.DataModule;
import com.example.hisabledger.ui.activity.ActivityLogViewModel_HiltModules;
import com.example.hisabledger.ui.addeditcontact.AddEditContactViewModel_HiltModules;
import com.example.hisabledger.ui.addedittransaction.AddEditTransactionViewModel_HiltModules;
import com.example.hisabledger.ui.addedittransaction.AddMultipleTransactionsViewModel_HiltModules;
import com.example.hisabledger.ui.admin.AdminDashboardViewModel_HiltModules;
import com.example.hisabledger.ui.admin.AdminMonetizationViewModel_HiltModules;
import com.example.hisabledger.ui.contactdetails.ContactDetailsViewModel_HiltModules;
import com.example.hisabledger.ui.contactlist.ContactListViewModel_HiltModules;
import com.example.hisabledger.ui.feedback.FeatureFeedbackViewModel_HiltModules;
import com.example.hisabledger.ui.home.HomeViewModel_HiltModules;
import com.example.hisabledger.ui.login.LoginViewModel_HiltModules;
import com.example.hisabledger.ui.managesections.ManageSectionsViewModel_HiltModules;
import com.example.hisabledger.ui.monetization.MonetizationViewModel_HiltModules;
import com.example.hisabledger.ui.products.ProductCatalogViewModel_HiltModules;
import com.example.hisabledger.ui.products.PurchaseInvoiceViewModel_HiltModules;
import com.example.hisabledger.ui.products.QuickSaleViewModel_HiltModules;
import com.example.hisabledger.ui.products.SaleInvoiceViewModel_HiltModules;
import com.example.hisabledger.ui.products.SalesAnalyticsViewModel_HiltModules;
import com.example.hisabledger.ui.products.SalesHistoryViewModel_HiltModules;
import com.example.hisabledger.ui.project.ProjectDetailsViewModel_HiltModules;
import com.example.hisabledger.ui.project.ProjectsViewModel_HiltModules;
import com.example.hisabledger.ui.recurring.RecurringDetailViewModel_HiltModules;
import com.example.hisabledger.ui.recurring.RecurringRulesViewModel_HiltModules;
import com.example.hisabledger.ui.reports.AnalyticsViewModel_HiltModules;
import com.example.hisabledger.ui.reports.ReportsAdViewModel_HiltModules;
import com.example.hisabledger.ui.settings.CurrencyManagementViewModel_HiltModules;
import com.example.hisabledger.ui.settings.SettingsViewModel_HiltModules;
import com.example.hisabledger.ui.settings.profile.ProfileViewModel_HiltModules;
import com.example.hisabledger.ui.statement.CreateStatementViewModel_HiltModules;
import com.example.hisabledger.ui.statement.StatementReportViewModel_HiltModules;
import com.example.hisabledger.ui.transactions.TransactionsViewModel_HiltModules;
import com.example.hisabledger.worker.DueDateReminderWorker_HiltModule;

import dagger.Binds;
import dagger.Component;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import dagger.hilt.android.internal.managers.HiltWrapper_SavedStateHandleModule;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import javax.inject.Singleton;

public final class HisabLedgerApplication_HiltComponents {
  /**
   * Private constructor: the class only groups the nested types and cannot be instantiated
   * elsewhere.
   */
  private HisabLedgerApplication_HiltComponents() {
  }

  /**
   * Installed in ActivityRetainedC, so each ActivityC is created under an activity-retained
   * component and sees its bindings as well as the root's.
   */
  @dagger.Module(
      subcomponents = ActivityC.class
  )
  interface ActivityCBuilderModule {
    /**
     * Lets anything that asks for ActivityComponentBuilder receive ActivityC.Builder; the other
     * builder modules below follow the same pattern.
     */
    @Binds
    ActivityComponentBuilder bind(ActivityC.Builder builder);
  }

  /**
   * Installed in SingletonC; it is the only route to the activity-retained component, and so to
   * every activity, fragment, view and ViewModel component.
   */
  @dagger.Module(
      subcomponents = ActivityRetainedC.class
  )
  interface ActivityRetainedCBuilderModule {
    @Binds
    ActivityRetainedComponentBuilder bind(ActivityRetainedC.Builder builder);
  }

  /**
   * Installed in SingletonC, so ServiceC sits beside ActivityRetainedC and cannot see activity or
   * ViewModel bindings.
   */
  @dagger.Module(
      subcomponents = ServiceC.class
  )
  interface ServiceCBuilderModule {
    @Binds
    ServiceComponentBuilder bind(ServiceC.Builder builder);
  }

  /**
   * Installed in ActivityRetainedC, so ViewModels can use bindings from the activity-retained and
   * singleton levels.
   */
  @dagger.Module(
      subcomponents = ViewModelC.class
  )
  interface ViewModelCBuilderModule {
    @Binds
    ViewModelComponentBuilder bind(ViewModelC.Builder builder);
  }

  /**
   * Installed in ActivityC, so each fragment's component is a child of its host activity's
   * component.
   */
  @dagger.Module(
      subcomponents = FragmentC.class
  )
  interface FragmentCBuilderModule {
    @Binds
    FragmentComponentBuilder bind(FragmentC.Builder builder);
  }

  /**
   * Installed in ActivityC: views built here see activity bindings only, and views that need
   * fragment bindings go through ViewWithFragmentC instead.
   */
  @dagger.Module(
      subcomponents = ViewC.class
  )
  interface ViewCBuilderModule {
    @Binds
    ViewComponentBuilder bind(ViewC.Builder builder);
  }

  /**
   * Installed in FragmentC, so ViewWithFragmentC also sees the fragment's bindings.
   */
  @dagger.Module(
      subcomponents = ViewWithFragmentC.class
  )
  interface ViewWithFragmentCBuilderModule {
    @Binds
    ViewWithFragmentComponentBuilder bind(ViewWithFragmentC.Builder builder);
  }

  @Component(
      modules = {
          ApplicationContextModule.class,
          HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class,
          ActivityRetainedCBuilderModule.class,
          ServiceCBuilderModule.class,
          HiltWrapper_WorkerFactoryModule.class,
          DueDateReminderWorker_HiltModule.class,
          AppModule.class,
          DataModule.class
      }
  )
  @Singleton
  public abstract static class SingletonC implements HisabLedgerApplication_GeneratedInjector,
      MainActivity.SettingsEntryPoint,
      FragmentGetContextFix.FragmentGetContextFixEntryPoint,
      SingletonComponent,
      GeneratedComponent,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      ServiceComponentManager.ServiceComponentBuilderEntryPoint {
  }

  @Subcomponent(
      modules = {
          ActivityLogViewModel_HiltModules.KeyModule.class,
          AddEditContactViewModel_HiltModules.KeyModule.class,
          AddEditTransactionViewModel_HiltModules.KeyModule.class,
          AddMultipleTransactionsViewModel_HiltModules.KeyModule.class,
          AdminDashboardViewModel_HiltModules.KeyModule.class,
          AdminMonetizationViewModel_HiltModules.KeyModule.class,
          AnalyticsViewModel_HiltModules.KeyModule.class,
          ContactDetailsViewModel_HiltModules.KeyModule.class,
          ContactListViewModel_HiltModules.KeyModule.class,
          CreateStatementViewModel_HiltModules.KeyModule.class,
          CurrencyManagementViewModel_HiltModules.KeyModule.class,
          FeatureFeedbackViewModel_HiltModules.KeyModule.class,
          HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
          HiltWrapper_SavedStateHandleModule.class,
          ActivityCBuilderModule.class,
          ViewModelCBuilderModule.class,
          HomeViewModel_HiltModules.KeyModule.class,
          LoginViewModel_HiltModules.KeyModule.class,
          ManageSectionsViewModel_HiltModules.KeyModule.class,
          MonetizationViewModel_HiltModules.KeyModule.class,
          ProductCatalogViewModel_HiltModules.KeyModule.class,
          ProfileViewModel_HiltModules.KeyModule.class,
          ProjectDetailsViewModel_HiltModules.KeyModule.class,
          ProjectsViewModel_HiltModules.KeyModule.class,
          PurchaseInvoiceViewModel_HiltModules.KeyModule.class,
          QuickSaleViewModel_HiltModules.KeyModule.class,
          RecurringDetailViewModel_HiltModules.KeyModule.class,
          RecurringRulesViewModel_HiltModules.KeyModule.class,
          ReportsAdViewModel_HiltModules.KeyModule.class,
          SaleInvoiceViewModel_HiltModules.KeyModule.class,
          SalesAnalyticsViewModel_HiltModules.KeyModule.class,
          SalesHistoryViewModel_HiltModules.KeyModule.class,
          SettingsViewModel_HiltModules.KeyModule.class,
          StatementReportViewModel_HiltModules.KeyModule.class,
          TransactionsViewModel_HiltModules.KeyModule.class
      }
  )
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
      GeneratedComponent {
    // Adds nothing to ActivityRetainedComponentBuilder; ActivityRetainedComponentManager reaches
    // it through SingletonC's entry point.
    @Subcomponent.Builder
    interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  /**
   * HiltViewModelFactory builds a fresh ViewModelC for each ViewModel it creates and reads the
   * class-keyed provider map through ViewModelFactoriesEntryPoint. Anything scoped to this
   * component therefore lives with a single ViewModel.
   */
  @Subcomponent(
      modules = {
          ActivityLogViewModel_HiltModules.BindsModule.class,
          AddEditContactViewModel_HiltModules.BindsModule.class,
          AddEditTransactionViewModel_HiltModules.BindsModule.class,
          AddMultipleTransactionsViewModel_HiltModules.BindsModule.class,
          AdminDashboardViewModel_HiltModules.BindsModule.class,
          AdminMonetizationViewModel_HiltModules.BindsModule.class,
          AnalyticsViewModel_HiltModules.BindsModule.class,
          ContactDetailsViewModel_HiltModules.BindsModule.class,
          ContactListViewModel_HiltModules.BindsModule.class,
          CreateStatementViewModel_HiltModules.BindsModule.class,
          CurrencyManagementViewModel_HiltModules.BindsModule.class,
          FeatureFeedbackViewModel_HiltModules.BindsModule.class,
          HomeViewModel_HiltModules.BindsModule.class,
          LoginViewModel_HiltModules.BindsModule.class,
          ManageSectionsViewModel_HiltModules.BindsModule.class,
          MonetizationViewModel_HiltModules.BindsModule.class,
          ProductCatalogViewModel_HiltModules.BindsModule.class,
          ProfileViewModel_HiltModules.BindsModule.class,
          ProjectDetailsViewModel_HiltModules.BindsModule.class,
          ProjectsViewModel_HiltModules.BindsModule.class,
          PurchaseInvoiceViewModel_HiltModules.BindsModule.class,
          QuickSaleViewModel_HiltModules.BindsModule.class,
          RecurringDetailViewModel_HiltModules.BindsModule.class,
          RecurringRulesViewModel_HiltModules.BindsModule.class,
          ReportsAdViewModel_HiltModules.BindsModule.class,
          SaleInvoiceViewModel_HiltModules.BindsModule.class,
          SalesAnalyticsViewModel_HiltModules.BindsModule.class,
          SalesHistoryViewModel_HiltModules.BindsModule.class,
          SettingsViewModel_HiltModules.BindsModule.class,
          StatementReportViewModel_HiltModules.BindsModule.class,
          TransactionsViewModel_HiltModules.BindsModule.class,
          HiltWrapper_HiltViewModelFactory_ViewModelModule.class
      }
  )
  public abstract static class ViewModelC implements ViewModelComponent,
      HiltViewModelFactory.ViewModelFactoriesEntryPoint,
      GeneratedComponent {
    // ActivityC hands this builder to the factory through its activity creator entry point.
    @Subcomponent.Builder
    interface Builder extends ViewModelComponentBuilder {
    }
  }

  /**
   * One per activity instance. Implementing MainActivity_GeneratedInjector is how MainActivity's
   * fields get filled. The two ViewModel entry points give the activity Hilt's default factory,
   * along with the ViewModel keys and the ViewModelC builder that factory needs.
   */
  @Subcomponent(
      modules = {
          HiltWrapper_ActivityModule.class,
          HiltWrapper_DefaultViewModelFactories_ActivityModule.class,
          FragmentCBuilderModule.class,
          ViewCBuilderModule.class
      }
  )
  public abstract static class ActivityC implements MainActivity_GeneratedInjector,
      ActivityComponent,
      DefaultViewModelFactories.ActivityEntryPoint,
      HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      ViewComponentManager.ViewComponentBuilderEntryPoint,
      GeneratedComponent {
    // The Activity is supplied through the inherited builder method before build is called.
    @Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder {
    }
  }

  /**
   * One per fragment. Its FragmentEntryPoint gives fragments the same default ViewModel factory
   * route the activity has, and it is the only parent ViewWithFragmentC can have.
   */
  @Subcomponent(
      modules = ViewWithFragmentCBuilderModule.class
  )
  public abstract static class FragmentC implements FragmentComponent,
      DefaultViewModelFactories.FragmentEntryPoint,
      ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder {
    }
  }

  /**
   * Leaf for views, with no modules and no children, so it only passes through what ActivityC and
   * its ancestors bind.
   */
  @Subcomponent
  public abstract static class ViewC implements ViewComponent, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewComponentBuilder {
    }
  }

  /**
   * Leaf below FragmentC; ViewComponentManager gets its builder through FragmentC's entry point.
   */
  @Subcomponent
  public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }

  /**
   * Leaf for services with no modules of its own; ServiceComponentManager gets its builder from
   * SingletonC and supplies the Service before build.
   */
  @Subcomponent
  public abstract static class ServiceC implements ServiceComponent, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ServiceComponentBuilder {
    }
  }
}
