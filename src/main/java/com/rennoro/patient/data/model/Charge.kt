/*
 * Holds one charge with its totals and optional line items, mapped by Gson.
 */
package com.rennoro.patient.data.model

import com.google.gson.annotations.SerializedName

data class Charge(
    val id: Int,
    @SerializedName("patient_id") val patientId: Int,
    val status: String,
    @SerializedName("total_amount") val totalAmount: Double,
    @SerializedName("paid_amount") val paidAmount: Double,
    @SerializedName("created_at") val createdAt: String?,
    val items: List<ChargeItem>? = null
) {
    /**
     * Clamped at zero: total 100 and paid 30 give 70.0, while paid 120 gives 0.0.
     */
    val pendingAmount: Double get() = (totalAmount - paidAmount).coerceAtLeast(0.0)
}
