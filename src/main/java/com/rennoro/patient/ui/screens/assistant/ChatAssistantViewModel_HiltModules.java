/*
 * Registers ChatAssistantViewModel with Hilt's view-model lookup through two Dagger modules.
 * KeyModule puts the class into the key set that marks it as injectable. BindsModule maps that
 * class key to the ChatAssistantViewModel binding, exposed as a ViewModel.
 */
package com.rennoro.patient.ui.screens.assistant;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ChatAssistantViewModel_HiltModules {
  private ChatAssistantViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ChatAssistantViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // Only the presence of the entry matters; true carries no further meaning.
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * LazyClassKey keys the entry by class without loading ChatAssistantViewModel until it is
     * looked up.
     */
    @Binds
    @IntoMap
    @LazyClassKey(ChatAssistantViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(ChatAssistantViewModel viewModel);
  }
}
