/*
 * Produces MainViewModel objects from an AuthRepository, a RennoRoApi, an UnreadCountRepository
 * and an ExpedienteUnreadRepository. create() or the constructor stores one provider per
 * dependency. get() resolves all four and hands them to newInstance(), which calls the
 * MainViewModel constructor.
 */
package com.rennoro.patient.ui.screens.main;

import com.rennoro.patient.data.remote.RennoRoApi;
import com.rennoro.patient.data.repository.AuthRepository;
import com.rennoro.patient.data.repository.ExpedienteUnreadRepository;
import com.rennoro.patient.data.repository.UnreadCountRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MainViewModel_Factory implements Factory<MainViewModel> {
  /**
   * Each field holds a provider rather than an object, so the dependency is looked up only when
   * get() runs, not when the factory is built.
   */
  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<RennoRoApi> apiProvider;

  private final Provider<UnreadCountRepository> unreadCountRepositoryProvider;

  private final Provider<ExpedienteUnreadRepository> expedienteUnreadRepositoryProvider;

  public MainViewModel_Factory(Provider<AuthRepository> authRepositoryProvider,
      Provider<RennoRoApi> apiProvider,
      Provider<UnreadCountRepository> unreadCountRepositoryProvider,
      Provider<ExpedienteUnreadRepository> expedienteUnreadRepositoryProvider) {
    this.authRepositoryProvider = authRepositoryProvider;
    this.apiProvider = apiProvider;
    this.unreadCountRepositoryProvider = unreadCountRepositoryProvider;
    this.expedienteUnreadRepositoryProvider = expedienteUnreadRepositoryProvider;
  }

  @Override
  public MainViewModel get() {
    // The four lookups run left to right in constructor order, and every call builds a new
    // MainViewModel.
    return newInstance(authRepositoryProvider.get(), apiProvider.get(), unreadCountRepositoryProvider.get(), expedienteUnreadRepositoryProvider.get());
  }

  public static MainViewModel_Factory create(Provider<AuthRepository> authRepositoryProvider,
      Provider<RennoRoApi> apiProvider,
      Provider<UnreadCountRepository> unreadCountRepositoryProvider,
      Provider<ExpedienteUnreadRepository> expedienteUnreadRepositoryProvider) {
    // A static entry point that forwards the four providers to the constructor without resolving
    // them.
    return new MainViewModel_Factory(authRepositoryProvider, apiProvider, unreadCountRepositoryProvider, expedienteUnreadRepositoryProvider);
  }

  public static MainViewModel newInstance(AuthRepository authRepository, RennoRoApi api,
      UnreadCountRepository unreadCountRepository,
      ExpedienteUnreadRepository expedienteUnreadRepository) {
    return new MainViewModel(authRepository, api, unreadCountRepository, expedienteUnreadRepository);
  }
}
