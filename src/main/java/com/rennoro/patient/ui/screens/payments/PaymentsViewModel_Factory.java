/*
 * Builds PaymentsViewModel objects from an AuthRepository and a RennoRoApi. It works either
 * through a provider-backed instance from create(), whose get() resolves both dependencies, or
 * directly through newInstance() with objects already in hand.
 */
package com.rennoro.patient.ui.screens.payments;

import com.rennoro.patient.data.remote.RennoRoApi;
import com.rennoro.patient.data.repository.AuthRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PaymentsViewModel_Factory implements Factory<PaymentsViewModel> {
  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<RennoRoApi> apiProvider;

  public PaymentsViewModel_Factory(Provider<AuthRepository> authRepositoryProvider,
      Provider<RennoRoApi> apiProvider) {
    this.authRepositoryProvider = authRepositoryProvider;
    this.apiProvider = apiProvider;
  }

  @Override
  public PaymentsViewModel get() {
    // Each call looks up both providers and constructs a new view model; the factory keeps no
    // state besides the two providers.
    return newInstance(authRepositoryProvider.get(), apiProvider.get());
  }

  public static PaymentsViewModel_Factory create(
      Provider<AuthRepository> authRepositoryProvider, Provider<RennoRoApi> apiProvider) {
    return new PaymentsViewModel_Factory(authRepositoryProvider, apiProvider);
  }

  public static PaymentsViewModel newInstance(AuthRepository authRepository, RennoRoApi api) {
    return new PaymentsViewModel(authRepository, api);
  }
}
