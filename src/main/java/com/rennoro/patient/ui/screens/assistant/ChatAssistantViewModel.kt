/*
 * Keeps the assistant chat as one StateFlow of ChatAssistantUiState and changes it only by
 * copying. The screen seeds a welcome line, sends text through AssistantRepository, and observes
 * the transcript, sending flag and error. A send appends the user line at once, then adds the
 * reply or sets an error when the call returns.
 */
package com.rennoro.patient.ui.screens.assistant

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.rennoro.patient.data.repository.AssistantRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

private const val WELCOME_PATIENT =
    "Hola. Puede preguntar por sus citas (por ejemplo «citas hoy»), mensajes o expediente, o escribir «ayuda». Las respuestas siguen las mismas reglas que el asistente del portal web."

@HiltViewModel
class ChatAssistantViewModel @Inject constructor(
    private val assistantRepository: AssistantRepository
) : ViewModel() {

    private val _state = MutableStateFlow(ChatAssistantUiState())
    val state: StateFlow<ChatAssistantUiState> = _state.asStateFlow()

    fun clearError() {
        _state.update { it.copy(error = null) }
    }

    fun ensureWelcome() {
        _state.update {
            // Only an empty transcript gets the welcome, so repeated calls never add a second one.
            if (it.messages.isEmpty()) {
                it.copy(
                    messages = listOf(
                        ChatMessageUi(WELCOME_PATIENT, false)
                    )
                )
            } else {
                it
            }
        }
    }

    fun sendMessage(text: String) {
        val trimmed = text.trim()
        // Blank or whitespace-only input, such as "   ", is dropped without touching state.
        if (trimmed.isEmpty()) return
        viewModelScope.launch {
            // The user line shows and any old error clears before the reply arrives.
            _state.update {
                it.copy(
                    messages = it.messages + ChatMessageUi(trimmed, true),
                    isSending = true,
                    error = null
                )
            }
            assistantRepository.sendMessage(trimmed).fold(
                onSuccess = { reply ->
                    _state.update {
                        // Appends to the list as it stands when the reply arrives, not as it was
                        // at send time.
                        it.copy(
                            messages = it.messages + ChatMessageUi(reply, false),
                            isSending = false
                        )
                    }
                },
                onFailure = { e ->
                    _state.update {
                        // On failure the user line stays and no reply is added. A fixed message is
                        // used when the exception has none.
                        it.copy(
                            isSending = false,
                            error = e.message ?: "No se pudo enviar el mensaje"
                        )
                    }
                }
            )
        }
    }

    fun resetConversation() {
        // Drops any error and sending flag, leaving only the welcome.
        _state.value = ChatAssistantUiState(
            messages = listOf(
                ChatMessageUi(WELCOME_PATIENT, false)
            )
        )
    }
}
