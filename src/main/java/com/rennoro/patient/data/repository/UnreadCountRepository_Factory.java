/*
 * Supplies UnreadCountRepository objects without dependencies; create() returns one shared
 * factory, but get() makes a new repository each time.
 */
package com.rennoro.patient.data.repository;

import dagger.internal.Factory;

public final class UnreadCountRepository_Factory implements Factory<UnreadCountRepository> {
  @Override
  public UnreadCountRepository get() {
    return newInstance();
  }

  public static UnreadCountRepository_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static UnreadCountRepository newInstance() {
    return new UnreadCountRepository();
  }

  /**
   * The holder is initialized once on first access, so all create() calls share this INSTANCE.
   */
  private static final class InstanceHolder {
    private static final UnreadCountRepository_Factory INSTANCE = new UnreadCountRepository_Factory();
  }
}
