/*
 * Loads the signed-in patient's messages into observable state and marks single messages as read.
 * onMessagesScreenVisible fetches the list, and markMessageRead updates one entry after the server
 * accepts it. After each successful change, the count of unread messages is pushed to
 * UnreadCountRepository. Failures are turned into an error message or ignored, and never thrown to
 * the UI.
 */
package com.rennoro.patient.ui.screens.messages

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.rennoro.patient.data.remote.PatientMessage
import com.rennoro.patient.data.remote.RennoRoApi
import com.rennoro.patient.data.remote.serverError
import com.rennoro.patient.data.repository.AuthRepository
import com.rennoro.patient.data.repository.UnreadCountRepository

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class MessagesViewModel @Inject constructor(
    private val authRepository: AuthRepository,
    private val api: RennoRoApi,
    private val unreadCountRepository: UnreadCountRepository
) : ViewModel() {

    private val _messages = MutableStateFlow<List<PatientMessage>>(emptyList())
    val messages: StateFlow<List<PatientMessage>> = _messages.asStateFlow()

    /**
     * Starts true, so the screen shows loading until onMessagesScreenVisible finishes or finds no
     * patient id.
     */
    private val _isLoading = MutableStateFlow(true)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    private val _errorMessage = MutableStateFlow<String?>(null)
    val errorMessage: StateFlow<String?> = _errorMessage.asStateFlow()

    /** Call when the Messages UI is visible to load the list. */
    fun onMessagesScreenVisible() {
        // With no patient id, no request is sent, the list and error keep their current values,
        // and only loading ends.
        val patientId = authRepository.getPatientId() ?: run { _isLoading.value = false; return }
        viewModelScope.launch {
            try {
                _isLoading.value = true
                _errorMessage.value = null
                val response = api.getMessages(patientId)
                if (response.isSuccessful) {
                    // A null body or null data counts as an empty list, which also syncs the
                    // unread count to zero.
                    val list = response.body()?.data ?: emptyList()
                    _messages.value = list
                    // The unread count comes from the fetched list, e.g. five messages with two
                    // unread syncs 2.
                    unreadCountRepository.syncUnreadFromServer(list.count { !it.read })
                } else {
                    // Uses the server's own error text when serverError can extract one, else the
                    // fixed fallback.
                    _errorMessage.value = serverError(response.errorBody()?.string()) ?: "No se pudieron cargar los mensajes"
                }
            } catch (_: Exception) {
                _errorMessage.value = "No se pudieron cargar los mensajes"
            }
            // Runs after failures too, since exceptions are caught above.
            _isLoading.value = false
        }
    }

    fun markMessageRead(messageId: Int) {
        viewModelScope.launch {
            // Skips the request only when the message is known and already read; an id missing
            // from the list still goes to the server.
            if (_messages.value.firstOrNull { it.id == messageId }?.read == true) return@launch
            try {
                val body = buildMarkReadBody(listOf(messageId))
                val response = api.markPatientMessagesRead(body)
                // Local state changes only on HTTP success with ok true; any other outcome leaves
                // the message unread without an error.
                if (response.isSuccessful && response.body()?.ok == true) {
                    _messages.update { list ->
                        list.map { if (it.id == messageId) it.copy(read = true) else it }
                    }
                    // Recounts after the update, e.g. three unread becomes two.
                    unreadCountRepository.syncUnreadFromServer(_messages.value.count { !it.read })
                }
            } catch (_: Exception) { /* ignore */ }
        }
    }

    /**
     * Wraps the ids as a JSON object, e.g. [7] becomes {"message_ids":[7]}.
     */
    private fun buildMarkReadBody(ids: List<Int>): JsonObject =
        JsonObject().apply { add("message_ids", JsonArray().apply { ids.forEach { add(it) } }) }
}
