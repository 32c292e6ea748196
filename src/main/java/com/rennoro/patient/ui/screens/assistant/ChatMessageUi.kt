/*
 * One transcript line; isUser is true for the user's text and false for assistant replies.
 */
package com.rennoro.patient.ui.screens.assistant

data class ChatMessageUi(
    val text: String,
    val isUser: Boolean
)
