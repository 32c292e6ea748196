package com.rennoro.patient.data.remote

import com.google.gson.annotations.SerializedName

// -----------------------------
// Messages: request bodies
// -----------------------------
data class MarkPatientMessagesReadRequest(
    @SerializedName("message_ids") val messageIds: List<Int>? = null,
    @SerializedName("mark_all") val markAll: Boolean? = null
)
