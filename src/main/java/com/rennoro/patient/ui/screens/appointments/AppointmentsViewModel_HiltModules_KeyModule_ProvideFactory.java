/*
 * Supplies the Boolean for AppointmentsViewModel's key-set entry by delegating to
 * KeyModule.provide(). create() always returns one shared factory instance.
 */
package com.rennoro.patient.ui.screens.appointments;

import dagger.internal.Factory;

public final class AppointmentsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // The boolean from provide() is autoboxed to fit Factory<Boolean>.
    return provide();
  }

  public static AppointmentsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return AppointmentsViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Initialized once, on first access, so every create() call returns this same instance.
   */
  private static final class InstanceHolder {
    private static final AppointmentsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AppointmentsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
