/*
 * Request body for patient registration. Gson maps the snake_case keys through SerializedName, and
 * other properties use their own names as JSON keys.
 */
package com.rennoro.patient.data.remote

import com.google.gson.annotations.SerializedName

data class RegisterRequest(
    @SerializedName("first_name") val firstName: String,
    @SerializedName("last_name") val lastName: String,
    val email: String,
    val phone: String,
    @SerializedName("phone_alt") val phoneAlt: String? = null,
    @SerializedName("birth_date") val birthDate: String,
    val gender: String? = null,
    val address: String? = null,
    val password: String
)
