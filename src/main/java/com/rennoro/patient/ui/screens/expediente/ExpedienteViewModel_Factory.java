/*
 * Creates ExpedienteViewModel objects from an AuthRepository, a RennoRoApi and an
 * ExpedienteUnreadRepository. The three providers are captured once by create() or the
 * constructor. get() resolves them on each request and then delegates to newInstance(), which also
 * serves callers that already hold the dependencies.
 */
package com.rennoro.patient.ui.screens.expediente;

import com.rennoro.patient.data.remote.RennoRoApi;
import com.rennoro.patient.data.repository.AuthRepository;
import com.rennoro.patient.data.repository.ExpedienteUnreadRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ExpedienteViewModel_Factory implements Factory<ExpedienteViewModel> {
  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<RennoRoApi> apiProvider;

  private final Provider<ExpedienteUnreadRepository> expedienteUnreadRepositoryProvider;

  public ExpedienteViewModel_Factory(Provider<AuthRepository> authRepositoryProvider,
      Provider<RennoRoApi> apiProvider,
      Provider<ExpedienteUnreadRepository> expedienteUnreadRepositoryProvider) {
    this.authRepositoryProvider = authRepositoryProvider;
    this.apiProvider = apiProvider;
    this.expedienteUnreadRepositoryProvider = expedienteUnreadRepositoryProvider;
  }

  @Override
  public ExpedienteViewModel get() {
    // Providers are read in the order the ExpedienteViewModel constructor expects; a provider that
    // throws aborts the call before any view model exists.
    return newInstance(authRepositoryProvider.get(), apiProvider.get(), expedienteUnreadRepositoryProvider.get());
  }

  public static ExpedienteViewModel_Factory create(
      Provider<AuthRepository> authRepositoryProvider, Provider<RennoRoApi> apiProvider,
      Provider<ExpedienteUnreadRepository> expedienteUnreadRepositoryProvider) {
    return new ExpedienteViewModel_Factory(authRepositoryProvider, apiProvider, expedienteUnreadRepositoryProvider);
  }

  public static ExpedienteViewModel newInstance(AuthRepository authRepository, RennoRoApi api,
      ExpedienteUnreadRepository expedienteUnreadRepository) {
    // Takes resolved objects directly, so no provider lookup happens on this path.
    return new ExpedienteViewModel(authRepository, api, expedienteUnreadRepository);
  }
}
