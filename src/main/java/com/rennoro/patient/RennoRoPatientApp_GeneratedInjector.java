/*
 * Entry point through which the singleton component injects the application object.
 */
package com.rennoro.patient;

public interface RennoRoPatientApp_GeneratedInjector {
  void injectRennoRoPatientApp(RennoRoPatientApp rennoRoPatientApp);
}
