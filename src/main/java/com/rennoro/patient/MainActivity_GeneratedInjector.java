/*
 * Entry point through which the activity component injects the main activity.
 */
package com.rennoro.patient;

public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
