/*
 * Registers StatementReportViewModel under its class in two maps. BindsModule maps the class to
 * the instance typed as ViewModel, and KeyModule maps the same class key to a constant.
 */
package com.example.hisabledger.ui.statement;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class StatementReportViewModel_HiltModules {
  private StatementReportViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(StatementReportViewModel.class)
    public abstract ViewModel binds(StatementReportViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(StatementReportViewModel.class)
    public static boolean provide() {
      // The value is always true, so an entry in this map tells a reader only that the class key
      // is present.
      return true;
    }
  }
}
