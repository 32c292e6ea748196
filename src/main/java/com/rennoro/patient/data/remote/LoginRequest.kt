/*
 * Holds login credentials, plus an optional patient_id that is null by default.
 */
package com.rennoro.patient.data.remote

import com.google.gson.annotations.SerializedName

data class LoginRequest(
    val email: String,
    val password: String,
    @SerializedName("patient_id")
    val patientId: Int? = null,
)
