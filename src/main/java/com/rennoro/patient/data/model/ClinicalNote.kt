/*
 * Holds one clinical note read from JSON with Gson, which uses SerializedName to map snake_case
 * keys such as patient_id onto these properties; diagnoses defaults to null and read to false.
 */
package com.rennoro.patient.data.model

import com.google.gson.annotations.SerializedName

data class ClinicalNote(
    val id: Int,
    @SerializedName("patient_id") val patientId: Int,
    @SerializedName("appointment_id") val appointmentId: Int?,
    @SerializedName("professional_id") val professionalId: Int,
    @SerializedName("note_type") val noteType: String?,
    val content: String,
    @SerializedName("created_at") val createdAt: String?,
    @SerializedName("professional_name") val professionalName: String?,
    val diagnoses: List<DiagnosisRef>? = null,
    val read: Boolean = false
)
