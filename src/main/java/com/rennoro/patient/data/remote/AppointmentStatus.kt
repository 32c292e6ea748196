/*
 * Holds an appointment status as id, name and a code that may be null.
 */
package com.rennoro.patient.data.remote

data class AppointmentStatus(val id: Int, val name: String, val code: String?)
