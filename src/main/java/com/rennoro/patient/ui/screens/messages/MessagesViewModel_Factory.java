/*
 * Creates MessagesViewModel objects from an AuthRepository, a RennoRoApi and an
 * UnreadCountRepository. Providers are stored at construction and resolved on each get(). The
 * resulting objects go to newInstance(), which does the actual construction.
 */
package com.rennoro.patient.ui.screens.messages;

import com.rennoro.patient.data.remote.RennoRoApi;
import com.rennoro.patient.data.repository.AuthRepository;
import com.rennoro.patient.data.repository.UnreadCountRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MessagesViewModel_Factory implements Factory<MessagesViewModel> {
  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<RennoRoApi> apiProvider;

  /**
   * Held as a provider like the other two, so its object is obtained only when get() runs.
   */
  private final Provider<UnreadCountRepository> unreadCountRepositoryProvider;

  public MessagesViewModel_Factory(Provider<AuthRepository> authRepositoryProvider,
      Provider<RennoRoApi> apiProvider,
      Provider<UnreadCountRepository> unreadCountRepositoryProvider) {
    this.authRepositoryProvider = authRepositoryProvider;
    this.apiProvider = apiProvider;
    this.unreadCountRepositoryProvider = unreadCountRepositoryProvider;
  }

  @Override
  public MessagesViewModel get() {
    // Resolves the three providers in constructor order; nothing is cached, so repeated calls give
    // distinct view models.
    return newInstance(authRepositoryProvider.get(), apiProvider.get(), unreadCountRepositoryProvider.get());
  }

  public static MessagesViewModel_Factory create(
      Provider<AuthRepository> authRepositoryProvider, Provider<RennoRoApi> apiProvider,
      Provider<UnreadCountRepository> unreadCountRepositoryProvider) {
    return new MessagesViewModel_Factory(authRepositoryProvider, apiProvider, unreadCountRepositoryProvider);
  }

  public static MessagesViewModel newInstance(AuthRepository authRepository, RennoRoApi api,
      UnreadCountRepository unreadCountRepository) {
    // Shared by get() and by callers that already hold the three objects.
    return new MessagesViewModel(authRepository, api, unreadCountRepository);
  }
}
