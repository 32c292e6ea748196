/*
 * Holds a reply's message and, when present, its professional_notification result; either may be
 * null.
 */
package com.rennoro.patient.data.remote

import com.google.gson.annotations.SerializedName

data class ApiMessageResponse(
    val message: String?,
    @SerializedName("professional_notification")
    val professionalNotification: ProfessionalNotificationResult? = null,
)
