/*
 * Body posted to professional_messages.php. The subject is optional, while body and
 * professional_id are required.
 */
package com.rennoro.patient.data.remote

import com.google.gson.annotations.SerializedName

data class SendProfessionalMessageRequest(
    val subject: String? = null,
    val body: String,
    @SerializedName("professional_id") val professionalId: Int
)
