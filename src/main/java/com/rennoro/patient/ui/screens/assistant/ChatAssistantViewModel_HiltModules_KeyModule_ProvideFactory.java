/*
 * Supplies the Boolean for ChatAssistantViewModel's key-set entry by delegating to
 * KeyModule.provide(). create() returns one shared factory instance.
 */
package com.rennoro.patient.ui.screens.assistant;

import dagger.internal.Factory;

public final class ChatAssistantViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // The primitive result is autoboxed so the method satisfies Factory<Boolean>.
    return provide();
  }

  public static ChatAssistantViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ChatAssistantViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Initialized once, on first access, so every create() call returns this same factory.
   */
  private static final class InstanceHolder {
    private static final ChatAssistantViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ChatAssistantViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
