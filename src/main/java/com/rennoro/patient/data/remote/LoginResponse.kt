/*
 * Holds the token and patient id from a login, plus the patient record when one is included.
 */
package com.rennoro.patient.data.remote

import com.google.gson.annotations.SerializedName
import com.rennoro.patient.data.model.Patient

data class LoginResponse(
    val token: String,
    @SerializedName("patient_id")
    val patientId: Int,
    val patient: Patient?,
)
