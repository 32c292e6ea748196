/*
 * Supplies the base URL string. get() takes a PreferencesManager from the stored provider and
 * passes it to AppModule.INSTANCE.provideBaseUrl, so the URL is computed again on each call to
 * get().
 */
package com.rennoro.patient.di;

import com.rennoro.patient.data.local.PreferencesManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideBaseUrlFactory implements Factory<String> {
  private final Provider<PreferencesManager> preferencesProvider;

  public AppModule_ProvideBaseUrlFactory(Provider<PreferencesManager> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public String get() {
    return provideBaseUrl(preferencesProvider.get());
  }

  public static AppModule_ProvideBaseUrlFactory create(
      Provider<PreferencesManager> preferencesProvider) {
    return new AppModule_ProvideBaseUrlFactory(preferencesProvider);
  }

  public static String provideBaseUrl(PreferencesManager preferences) {
    // checkNotNullFromProvides throws if the module method returns null, so a missing URL fails
    // here instead of being handed as null to whatever depends on this string.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideBaseUrl(preferences));
  }
}
