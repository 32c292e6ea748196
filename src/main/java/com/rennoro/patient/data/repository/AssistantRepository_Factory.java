/*
 * Builds AssistantRepository objects for Dagger: the constructor only stores a RennoRoApi
 * provider, and get() resolves it and passes the result to newInstance, which calls the repository
 * constructor.
 */
package com.rennoro.patient.data.repository;

import com.rennoro.patient.data.remote.RennoRoApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AssistantRepository_Factory implements Factory<AssistantRepository> {
  private final Provider<RennoRoApi> apiProvider;

  public AssistantRepository_Factory(Provider<RennoRoApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public AssistantRepository get() {
    // The provider is asked again on every get(), so whether repositories share one RennoRoApi
    // depends on how that provider is scoped.
    return newInstance(apiProvider.get());
  }

  public static AssistantRepository_Factory create(Provider<RennoRoApi> apiProvider) {
    return new AssistantRepository_Factory(apiProvider);
  }

  public static AssistantRepository newInstance(RennoRoApi api) {
    return new AssistantRepository(api);
  }
}
