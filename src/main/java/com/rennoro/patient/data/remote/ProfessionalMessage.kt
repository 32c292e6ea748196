package com.rennoro.patient.data.remote

import com.google.gson.annotations.SerializedName

// -----------------------------
// Messages: patient <-> professional
// -----------------------------
data class ProfessionalMessage(
    val id: Int,
    @SerializedName("patient_id") val patientId: Int,
    @SerializedName("professional_id") val professionalId: Int,
    val subject: String?,
    val body: String,
    @SerializedName("created_at") val createdAt: String,
    @SerializedName("professional_name") val professionalName: String?,
    @SerializedName("specialty_name") val specialtyName: String?
)
