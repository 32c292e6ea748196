/*
 * Holds an assistant reply, and a missing key leaves ok false and others null.
 */
package com.rennoro.patient.data.model

data class ChatAssistantResponse(
    val ok: Boolean = false,
    val reply: String? = null,
    val mode: String? = null,
    val scope: String? = null,
    val error: String? = null
)
