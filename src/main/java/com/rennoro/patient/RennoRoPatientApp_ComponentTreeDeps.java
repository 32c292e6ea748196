/*
 * Empty class with no members, so only its name carries meaning here.
 */
package com.rennoro.patient;

public final class RennoRoPatientApp_ComponentTreeDeps {
}
