/*
 * Hands AppModule.provideRecurringRuleDao to the Dagger component, which calls this from its
 * SwitchingProvider; a null result fails at once, as a @Provides method may not return null.
 */
package com.example.hisabledger.di;

import com.example.hisabledger.data.local.AppDatabase;
import com.example.hisabledger.data.local.RecurringRuleDao;

import dagger.internal.Preconditions;

public final class AppModule_ProvideRecurringRuleDaoFactory {
  private AppModule_ProvideRecurringRuleDaoFactory() {
  }

  public static RecurringRuleDao provideRecurringRuleDao(AppDatabase database) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideRecurringRuleDao(database));
  }
}
