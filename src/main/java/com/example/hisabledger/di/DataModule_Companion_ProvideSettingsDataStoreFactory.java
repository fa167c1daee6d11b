/*
 * Hands DataModule's companion provideSettingsDataStore to the Dagger component, which calls this from its
 * SwitchingProvider; a null result fails at once, as a @Provides method may not return null.
 */
package com.example.hisabledger.di;

import android.content.Context;
import com.example.hisabledger.data.SettingsDataStore;

import dagger.internal.Preconditions;

public final class DataModule_Companion_ProvideSettingsDataStoreFactory {
  private DataModule_Companion_ProvideSettingsDataStoreFactory() {
  }

  public static SettingsDataStore provideSettingsDataStore(Context context) {
    return Preconditions.checkNotNullFromProvides(DataModule.Companion.provideSettingsDataStore(context));
  }
}
