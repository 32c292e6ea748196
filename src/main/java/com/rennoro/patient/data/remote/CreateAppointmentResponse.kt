/*
 * Holds the new appointment's id together with a reply message.
 */
package com.rennoro.patient.data.remote

data class CreateAppointmentResponse(val id: Int, val message: String)
