/*
 * Exposes KeyModule's boolean marker as a Dagger Factory by delegating to KeyModule.provide.
 */
package com.rennoro.patient.ui.screens.specialist;

import dagger.internal.Factory;

public final class SpecialistMessagesViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static SpecialistMessagesViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // One shared instance is enough because the factory holds no state.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return SpecialistMessagesViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class delays building the instance until create first uses it, and class
   * initialization runs only once.
   */
  private static final class InstanceHolder {
    private static final SpecialistMessagesViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SpecialistMessagesViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
