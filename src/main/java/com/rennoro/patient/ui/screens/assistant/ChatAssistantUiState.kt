/*
 * Immutable snapshot of the assistant screen: transcript, in-flight flag and error text.
 */
package com.rennoro.patient.ui.screens.assistant

data class ChatAssistantUiState(
    val messages: List<ChatMessageUi> = emptyList(),
    val isSending: Boolean = false,
    val error: String? = null
)
