/*
 * Builds the body that creates an appointment, sending patient, professional, service, start time
 * and duration under snake_case keys.
 */
package com.rennoro.patient.data.remote

import com.google.gson.annotations.SerializedName

data class CreateAppointmentRequest(
    @SerializedName("patient_id")
    val patientId: Int,
    @SerializedName("professional_id")
    val professionalId: Int,
    @SerializedName("service_id")
    val serviceId: Int? = null,
    @SerializedName("start_at")
    val startAt: String,
    @SerializedName("duration_minutes")
    val durationMinutes: Int = 30,
    val notes: String? = null,
)
