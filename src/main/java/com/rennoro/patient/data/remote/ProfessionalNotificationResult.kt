/*
 * Reports whether notifying a professional was attempted and how it went: status and strategy
 * strings, plus flags for email, WhatsApp and manual WhatsApp delivery.
 */
package com.rennoro.patient.data.remote

import com.google.gson.annotations.SerializedName

data class ProfessionalNotificationResult(
    val attempted: Boolean = false,
    val status: String? = null,
    val strategy: String? = null,
    @SerializedName("email_sent") val emailSent: Boolean = false,
    @SerializedName("whatsapp_sent") val whatsappSent: Boolean = false,
    @SerializedName("whatsapp_manual") val whatsappManual: Boolean = false
)
