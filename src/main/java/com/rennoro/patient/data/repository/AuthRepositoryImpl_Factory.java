/*
 * Creates AuthRepositoryImpl objects from four dependencies: the RennoRoApi client,
 * PreferencesManager, UnreadCountRepository and ExpedienteUnreadRepository. The constructor and
 * create() only store providers, so nothing is resolved until get() runs. get() then reads each
 * provider once and hands the four results to newInstance, which calls the AuthRepositoryImpl
 * constructor in the same order.
 */
package com.rennoro.patient.data.repository;

import com.rennoro.patient.data.local.PreferencesManager;
import com.rennoro.patient.data.remote.RennoRoApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AuthRepositoryImpl_Factory implements Factory<AuthRepositoryImpl> {
  private final Provider<RennoRoApi> apiProvider;

  private final Provider<PreferencesManager> preferencesProvider;

  private final Provider<UnreadCountRepository> unreadCountRepositoryProvider;

  private final Provider<ExpedienteUnreadRepository> expedienteUnreadRepositoryProvider;

  public AuthRepositoryImpl_Factory(Provider<RennoRoApi> apiProvider,
      Provider<PreferencesManager> preferencesProvider,
      Provider<UnreadCountRepository> unreadCountRepositoryProvider,
      Provider<ExpedienteUnreadRepository> expedienteUnreadRepositoryProvider) {
    this.apiProvider = apiProvider;
    this.preferencesProvider = preferencesProvider;
    this.unreadCountRepositoryProvider = unreadCountRepositoryProvider;
    this.expedienteUnreadRepositoryProvider = expedienteUnreadRepositoryProvider;
  }

  @Override
  public AuthRepositoryImpl get() {
    // Each provider is called once per get(), in argument order, so a provider that builds new
    // objects gives every AuthRepositoryImpl its own instance, while a scoped one hands the same
    // object to all of them.
    return newInstance(apiProvider.get(), preferencesProvider.get(), unreadCountRepositoryProvider.get(), expedienteUnreadRepositoryProvider.get());
  }

  public static AuthRepositoryImpl_Factory create(Provider<RennoRoApi> apiProvider,
      Provider<PreferencesManager> preferencesProvider,
      Provider<UnreadCountRepository> unreadCountRepositoryProvider,
      Provider<ExpedienteUnreadRepository> expedienteUnreadRepositoryProvider) {
    return new AuthRepositoryImpl_Factory(apiProvider, preferencesProvider, unreadCountRepositoryProvider, expedienteUnreadRepositoryProvider);
  }

  /**
   * Static entry point that bypasses the providers, so a caller can pass ready-made dependencies
   * straight to the constructor.
   */
  public static AuthRepositoryImpl newInstance(RennoRoApi api, PreferencesManager preferences,
      UnreadCountRepository unreadCountRepository,
      ExpedienteUnreadRepository expedienteUnreadRepository) {
    return new AuthRepositoryImpl(api, preferences, unreadCountRepository, expedienteUnreadRepository);
  }
}
