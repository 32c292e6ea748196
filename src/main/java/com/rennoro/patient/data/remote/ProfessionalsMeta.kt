/*
 * Holds the professionals data's last-updated time as an unparsed string.
 */
package com.rennoro.patient.data.remote

import com.google.gson.annotations.SerializedName

data class ProfessionalsMeta(
    @SerializedName("last_updated") val lastUpdated: String
)
