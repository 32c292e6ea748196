/*
 * Holds one appointment as Gson maps it from snake_case JSON keys. Display fields such as the
 * status, patient, professional and service names and the status color arrive next to the ids they
 * describe. Times stay unparsed strings, and the last two fields default to null when absent.
 */
package com.rennoro.patient.data.model

import com.google.gson.annotations.SerializedName

data class Appointment(
    val id: Int,
    @SerializedName("patient_id") val patientId: Int,
    @SerializedName("professional_id") val professionalId: Int,
    @SerializedName("service_id") val serviceId: Int?,
    @SerializedName("start_at") val startAt: String,
    @SerializedName("end_at") val endAt: String?,
    @SerializedName("status_id") val statusId: Int,
    val notes: String?,
    @SerializedName("status_code") val statusCode: String?,
    @SerializedName("status_color") val statusColor: String?,
    @SerializedName("patient_name") val patientName: String?,
    @SerializedName("professional_name") val professionalName: String?,
    @SerializedName("service_name") val serviceName: String?,
    @SerializedName("status_name") val statusName: String?,
    @SerializedName("created_by_patient") val createdByPatient: Int? = null,
    @SerializedName("duration_minutes") val durationMinutes: Int? = null
)
