package com.rennoro.patient.data.remote

import com.google.gson.annotations.SerializedName

// -----------------------------
// Messages: patient inbox
// -----------------------------
data class PatientMessage(
    val id: Int,
    val subject: String?,
    val body: String,
    @SerializedName("created_at") val createdAt: String,
    val read: Boolean = false
)
