/*
 * Holds a professional's contact and specialty data, where only specialty_id and specialty_name
 * use SerializedName.
 */
package com.rennoro.patient.data.model

import com.google.gson.annotations.SerializedName

data class Professional(
    val id: Int,
    val name: String,
    @SerializedName("specialty_id") val specialtyId: Int? = null,
    @SerializedName("specialty_name") val specialtyName: String?,
    val email: String?,
    val phone: String?
)
