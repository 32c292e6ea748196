/*
 * Builds NewAppointmentViewModel instances from an AuthRepository and a RennoRoApi. The factory
 * keeps only providers. get() resolves both each time it is called, so every call constructs a new
 * view model with whatever objects the providers currently return.
 */
package com.rennoro.patient.ui.screens.appointments;

import com.rennoro.patient.data.remote.RennoRoApi;
import com.rennoro.patient.data.repository.AuthRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NewAppointmentViewModel_Factory implements Factory<NewAppointmentViewModel> {
  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<RennoRoApi> apiProvider;

  public NewAppointmentViewModel_Factory(Provider<AuthRepository> authRepositoryProvider,
      Provider<RennoRoApi> apiProvider) {
    this.authRepositoryProvider = authRepositoryProvider;
    this.apiProvider = apiProvider;
  }

  @Override
  public NewAppointmentViewModel get() {
    // The providers are read in constructor-parameter order: authRepositoryProvider first, then
    // apiProvider.
    return newInstance(authRepositoryProvider.get(), apiProvider.get());
  }

  public static NewAppointmentViewModel_Factory create(
      Provider<AuthRepository> authRepositoryProvider, Provider<RennoRoApi> apiProvider) {
    return new NewAppointmentViewModel_Factory(authRepositoryProvider, apiProvider);
  }

  /**
   * Static path that skips the providers, so callers can pass an AuthRepository and a RennoRoApi
   * straight to the constructor.
   */
  public static NewAppointmentViewModel newInstance(AuthRepository authRepository, RennoRoApi api) {
    return new NewAppointmentViewModel(authRepository, api);
  }
}
