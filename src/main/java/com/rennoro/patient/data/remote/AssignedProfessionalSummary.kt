/*
 * Summarises a professional, reading specialty_name and is_primary from snake_case JSON keys.
 */
package com.rennoro.patient.data.remote

import com.google.gson.annotations.SerializedName

data class AssignedProfessionalSummary(
    val id: Int,
    val name: String?,
    @SerializedName("specialty_name")
    val specialtyName: String?,
    @SerializedName("is_primary")
    val isPrimary: Boolean = false,
)
