/*
 * Holds a patient read from JSON, with SerializedName mapping snake_case keys; fullName builds a
 * display name from the name fields.
 */
package com.rennoro.patient.data.model

import com.google.gson.annotations.SerializedName

data class Patient(
    val id: Int,
    @SerializedName("first_name") val firstName: String,
    @SerializedName("last_name") val lastName: String?,
    val email: String?,
    val phone: String?,
    @SerializedName("birth_date") val birthDate: String?,
    val gender: String?,
    @SerializedName("professional_id") val professionalId: Int? = null,
    @SerializedName("professional_name") val professionalName: String? = null,
    @SerializedName("specialty_name") val specialtyName: String? = null,
    val active: Boolean = true
) {
    /**
     * Trim removes the trailing space when lastName is null, so firstName "Ana" gives "Ana" rather
     * than "Ana ".
     */
    val fullName: String get() = "$firstName ${lastName ?: ""}".trim()
}
