/*
 * Builds DashboardViewModel objects for the injection graph from an AuthRepository and a
 * RennoRoApi. A caller either wraps two providers with create() and pulls instances with get(), or
 * hands ready objects to newInstance(); both routes reach the same constructor.
 */
package com.rennoro.patient.ui.screens.dashboard;

import com.rennoro.patient.data.remote.RennoRoApi;
import com.rennoro.patient.data.repository.AuthRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DashboardViewModel_Factory implements Factory<DashboardViewModel> {
  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<RennoRoApi> apiProvider;

  public DashboardViewModel_Factory(Provider<AuthRepository> authRepositoryProvider,
      Provider<RennoRoApi> apiProvider) {
    this.authRepositoryProvider = authRepositoryProvider;
    this.apiProvider = apiProvider;
  }

  @Override
  public DashboardViewModel get() {
    // Each call resolves both providers in constructor order and then constructs a fresh view
    // model, so no instance is cached here.
    return newInstance(authRepositoryProvider.get(), apiProvider.get());
  }

  public static DashboardViewModel_Factory create(
      Provider<AuthRepository> authRepositoryProvider, Provider<RennoRoApi> apiProvider) {
    return new DashboardViewModel_Factory(authRepositoryProvider, apiProvider);
  }

  public static DashboardViewModel newInstance(AuthRepository authRepository, RennoRoApi api) {
    return new DashboardViewModel(authRepository, api);
  }
}
