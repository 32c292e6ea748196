/*
 * Carries the text of one patient message sent to the assistant.
 */
package com.rennoro.patient.data.model

data class ChatAssistantRequest(
    val message: String
)
