/*
 * Supplies ExpedienteUnreadRepository objects, which take no dependencies; create() returns one
 * shared factory, while get() builds a new repository on each call.
 */
package com.rennoro.patient.data.repository;

import dagger.internal.Factory;

public final class ExpedienteUnreadRepository_Factory implements Factory<ExpedienteUnreadRepository> {
  @Override
  public ExpedienteUnreadRepository get() {
    return newInstance();
  }

  public static ExpedienteUnreadRepository_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ExpedienteUnreadRepository newInstance() {
    return new ExpedienteUnreadRepository();
  }

  /**
   * The JVM initializes this holder class once, on first use, so every create() call returns the
   * same INSTANCE.
   */
  private static final class InstanceHolder {
    private static final ExpedienteUnreadRepository_Factory INSTANCE = new ExpedienteUnreadRepository_Factory();
  }
}
