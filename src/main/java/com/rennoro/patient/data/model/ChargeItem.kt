/*
 * Holds one charge line item, mapped by Gson from snake_case keys.
 */
package com.rennoro.patient.data.model

import com.google.gson.annotations.SerializedName

data class ChargeItem(
    val id: Int,
    val description: String?,
    val quantity: Int,
    @SerializedName("unit_price") val unitPrice: Double,
    val amount: Double
)
