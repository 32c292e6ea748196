/*
 * Loads the patient's clinical notes into a state flow and marks single notes as read on the
 * server. After each change it tells ExpedienteUnreadRepository how many loaded notes remain
 * unread. Loading starts from outside, through onExpedienteScreenVisible or loadNotes, and drives
 * isLoading and errorMessage. markNoteRead changes the local list only after the server confirms.
 */
package com.rennoro.patient.ui.screens.expediente

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.rennoro.patient.data.model.ClinicalNote
import com.rennoro.patient.data.remote.RennoRoApi
import com.rennoro.patient.data.remote.serverError
import com.rennoro.patient.data.repository.AuthRepository
import com.rennoro.patient.data.repository.ExpedienteUnreadRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class ExpedienteViewModel @Inject constructor(
    private val authRepository: AuthRepository,
    private val api: RennoRoApi,
    private val expedienteUnreadRepository: ExpedienteUnreadRepository
) : ViewModel() {

    private val _notes = MutableStateFlow<List<ClinicalNote>>(emptyList())
    val notes: StateFlow<List<ClinicalNote>> = _notes.asStateFlow()

    /**
     * Starts true so the screen shows loading until the first loadNotes call finishes.
     */
    private val _isLoading = MutableStateFlow(true)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    private val _errorMessage = MutableStateFlow<String?>(null)
    val errorMessage: StateFlow<String?> = _errorMessage.asStateFlow()

    /** Llamar al mostrar la pantalla del expediente para recargar las notas. */
    fun onExpedienteScreenVisible() {
        loadNotes()
    }

    fun loadNotes() {
        // With no patient id, loading is switched off and no request is sent, so notes and any
        // error keep their current values.
        val patientId = authRepository.getPatientId() ?: run { _isLoading.value = false; return }
        viewModelScope.launch {
            _isLoading.value = true
            // Clearing the error first means a retry that succeeds shows no stale message.
            _errorMessage.value = null
            try {
                val response = api.getClinicalNotes(patientId)
                if (response.isSuccessful) {
                    val list = response.body()?.data ?: emptyList()
                    _notes.value = list
                    // The unread count comes from the fetched list, so three notes with one
                    // already read yields 2.
                    expedienteUnreadRepository.syncUnreadFromServer(list.count { !it.read })
                } else {
                    _errorMessage.value = serverError(response.errorBody()?.string()) ?: "No se pudieron cargar las notas clínicas"
                }
            } catch (_: Exception) {
                _errorMessage.value = "No se pudieron cargar las notas clínicas"
            }
            // Reached after success, a server error or a caught exception alike, so loading ends
            // in each of those cases.
            _isLoading.value = false
        }
    }

    fun markNoteRead(noteId: Int) {
        viewModelScope.launch {
            // A note missing from the current list is not skipped, so its request is still sent.
            val current = _notes.value.find { it.id == noteId }
            if (current?.read == true) return@launch
            try {
                // The request body has the shape {"note_ids": [noteId]}.
                val body = JsonObject().apply {
                    add(
                        "note_ids",
                        JsonArray().apply { add(noteId) }
                    )
                }
                val resp = api.markClinicalNotesRead(body)
                // Any other outcome, including a thrown exception, leaves the list and the unread
                // count unchanged.
                if (resp.isSuccessful && resp.body()?.ok == true) {
                    _notes.update { list ->
                        list.map { if (it.id == noteId) it.copy(read = true) else it }
                    }
                    expedienteUnreadRepository.syncUnreadFromServer(_notes.value.count { !it.read })
                }
            } catch (_: Exception) {}
        }
    }
}
