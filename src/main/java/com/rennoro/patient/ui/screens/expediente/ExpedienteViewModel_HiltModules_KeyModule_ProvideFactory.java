/*
 * Wraps the KeyModule marker from ExpedienteViewModel_HiltModules as a Factory<Boolean>, served by
 * one shared, stateless instance.
 */
package com.rennoro.patient.ui.screens.expediente;

import dagger.internal.Factory;

public final class ExpedienteViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ExpedienteViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ExpedienteViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder is initialized on the first create() call, so the JVM builds the single instance
   * lazily and only once.
   */
  private static final class InstanceHolder {
    private static final ExpedienteViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ExpedienteViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
