/*
 * Builds ChatAssistantViewModel instances from an AssistantRepository. The factory stores only the
 * repository provider. get() resolves that provider on each call and passes the result to
 * newInstance, so every call yields a new view model.
 */
package com.rennoro.patient.ui.screens.assistant;

import com.rennoro.patient.data.repository.AssistantRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChatAssistantViewModel_Factory implements Factory<ChatAssistantViewModel> {
  private final Provider<AssistantRepository> assistantRepositoryProvider;

  public ChatAssistantViewModel_Factory(
      Provider<AssistantRepository> assistantRepositoryProvider) {
    this.assistantRepositoryProvider = assistantRepositoryProvider;
  }

  @Override
  public ChatAssistantViewModel get() {
    // Whether view models share one AssistantRepository depends on how the provider is scoped,
    // since it is asked again on every get().
    return newInstance(assistantRepositoryProvider.get());
  }

  public static ChatAssistantViewModel_Factory create(
      Provider<AssistantRepository> assistantRepositoryProvider) {
    return new ChatAssistantViewModel_Factory(assistantRepositoryProvider);
  }

  /**
   * Static path that takes the repository directly, bypassing the provider, for callers that
   * already hold one.
   */
  public static ChatAssistantViewModel newInstance(AssistantRepository assistantRepository) {
    return new ChatAssistantViewModel(assistantRepository);
  }
}
