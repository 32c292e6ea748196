/*
 * Builds SpecialistMessagesViewModel instances for Dagger, taking a RennoRoApi from the held
 * provider on each get call and passing it to the view model's constructor.
 */
package com.rennoro.patient.ui.screens.specialist;

import com.rennoro.patient.data.remote.RennoRoApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SpecialistMessagesViewModel_Factory implements Factory<SpecialistMessagesViewModel> {
  private final Provider<RennoRoApi> apiProvider;

  public SpecialistMessagesViewModel_Factory(Provider<RennoRoApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public SpecialistMessagesViewModel get() {
    // Each call asks the provider again and builds a new view model, so nothing is cached here.
    return newInstance(apiProvider.get());
  }

  public static SpecialistMessagesViewModel_Factory create(Provider<RennoRoApi> apiProvider) {
    return new SpecialistMessagesViewModel_Factory(apiProvider);
  }

  public static SpecialistMessagesViewModel newInstance(RennoRoApi api) {
    return new SpecialistMessagesViewModel(api);
  }
}
