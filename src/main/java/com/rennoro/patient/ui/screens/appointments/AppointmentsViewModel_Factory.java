/*
 * Builds AppointmentsViewModel instances from an AuthRepository and a RennoRoApi. Only the two
 * providers are held. get() resolves both on every call, so each call yields a new view model
 * holding whatever instances those providers return at that moment.
 */
package com.rennoro.patient.ui.screens.appointments;

import com.rennoro.patient.data.remote.RennoRoApi;
import com.rennoro.patient.data.repository.AuthRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppointmentsViewModel_Factory implements Factory<AppointmentsViewModel> {
  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<RennoRoApi> apiProvider;

  public AppointmentsViewModel_Factory(Provider<AuthRepository> authRepositoryProvider,
      Provider<RennoRoApi> apiProvider) {
    this.authRepositoryProvider = authRepositoryProvider;
    this.apiProvider = apiProvider;
  }

  @Override
  public AppointmentsViewModel get() {
    // authRepositoryProvider is resolved before apiProvider, matching the order of the constructor
    // parameters.
    return newInstance(authRepositoryProvider.get(), apiProvider.get());
  }

  public static AppointmentsViewModel_Factory create(
      Provider<AuthRepository> authRepositoryProvider, Provider<RennoRoApi> apiProvider) {
    return new AppointmentsViewModel_Factory(authRepositoryProvider, apiProvider);
  }

  /**
   * Takes AuthRepository by its declared type, so any object of that type can be passed directly,
   * for example in a test, without going through the providers.
   */
  public static AppointmentsViewModel newInstance(AuthRepository authRepository, RennoRoApi api) {
    return new AppointmentsViewModel(authRepository, api);
  }
}
