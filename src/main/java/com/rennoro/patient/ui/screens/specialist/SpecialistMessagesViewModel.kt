/*
 * Holds the state for a screen where a patient reads and sends messages to assigned professionals.
 * Each value is a private MutableStateFlow exposed as a read-only StateFlow. One API call loads
 * the assigned list, the chosen professional and the message thread together. Selecting a
 * professional and a successful send both reload through that same path. Sending needs a current
 * selection and reports its outcome through the success or error flow.
 */
package com.rennoro.patient.ui.screens.specialist

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.rennoro.patient.data.remote.AssignedProfessionalSummary
import com.rennoro.patient.data.remote.ProfessionalMessage
import com.rennoro.patient.data.remote.RennoRoApi
import com.rennoro.patient.data.remote.SendProfessionalMessageRequest
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class SpecialistMessagesViewModel @Inject constructor(
    private val api: RennoRoApi
) : ViewModel() {
    private val _assignedProfessionals = MutableStateFlow<List<AssignedProfessionalSummary>>(emptyList())
    val assignedProfessionals: StateFlow<List<AssignedProfessionalSummary>> = _assignedProfessionals.asStateFlow()

    private val _selectedProfessional = MutableStateFlow<AssignedProfessionalSummary?>(null)
    val selectedProfessional: StateFlow<AssignedProfessionalSummary?> = _selectedProfessional.asStateFlow()

    private val _messages = MutableStateFlow<List<ProfessionalMessage>>(emptyList())
    val messages: StateFlow<List<ProfessionalMessage>> = _messages.asStateFlow()

    /**
     * Starts true because init launches a load at once, so the first state shows loading rather
     * than an empty thread.
     */
    private val _isLoading = MutableStateFlow(true)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    private val _isSending = MutableStateFlow(false)
    val isSending: StateFlow<Boolean> = _isSending.asStateFlow()

    private val _errorMessage = MutableStateFlow<String?>(null)
    val errorMessage: StateFlow<String?> = _errorMessage.asStateFlow()

    private val _successMessage = MutableStateFlow<String?>(null)
    val successMessage: StateFlow<String?> = _successMessage.asStateFlow()

    init {
        loadMessages()
    }

    /**
     * The default is read at call time, so a bare reload keeps the current selection. On the first
     * call nothing is selected yet, so null is passed.
     */
    fun loadMessages(professionalId: Int? = _selectedProfessional.value?.id) {
        viewModelScope.launch {
            _isLoading.value = true
            _errorMessage.value = null

            try {
                val response = api.getProfessionalMessages(professionalId)
                if (response.isSuccessful) {
                    val body = response.body()
                    val assigned = body?.assignedProfessionals.orEmpty()
                    _assignedProfessionals.value = assigned
                    // Prefer the server's selection, then the requested id, then the first professional
                    _selectedProfessional.value = assigned.firstOrNull {
                        // Example: if the server sends selectedProfessionalId 7, the list holds
                        // ids 3 and 7, and 3 was requested, then 7 wins. If neither id matches,
                        // the first entry is chosen, or null when the list is empty.
                        it.id == body?.selectedProfessionalId
                    } ?: assigned.firstOrNull { it.id == professionalId } ?: assigned.firstOrNull()
                    // Replaces the whole thread rather than merging it, so messages from a
                    // previously selected professional disappear.
                    _messages.value = body?.data.orEmpty()
                } else {
                    // On failure the earlier list, selection and messages are left as they were.
                    _errorMessage.value = "No se pudieron cargar los mensajes"
                }
            } catch (e: Exception) {
                _errorMessage.value = e.message ?: "No se pudieron cargar los mensajes"
            }

            // Reached after both success and a caught exception, so the loading flag always clears
            // on those paths.
            _isLoading.value = false
        }
    }

    fun selectProfessional(professional: AssignedProfessionalSummary) {
        // Set before the reload so the UI shows the choice at once. The reload may still replace
        // it with the server's selection.
        _selectedProfessional.value = professional
        loadMessages(professional.id)
    }

    fun sendMessage(subject: String, body: String, onSuccess: () -> Unit) {
        viewModelScope.launch {
            _isSending.value = true
            _errorMessage.value = null
            _successMessage.value = null

            try {
                // This early return skips the reset at the end of the method, so it must clear
                // isSending itself.
                val professional = _selectedProfessional.value ?: run {
                    _errorMessage.value = "Seleccione un especialista"
                    _isSending.value = false
                    return@launch
                }
                val response = api.sendProfessionalMessage(
                    SendProfessionalMessageRequest(
                        subject.trim().ifEmpty { null },
                        body.trim(),
                        professional.id
                    )
                )
                if (response.isSuccessful) {
                    _successMessage.value = response.body()?.message ?: "Mensaje enviado"
                    // loadMessages launches its own coroutine, so onSuccess runs before the
                    // refreshed thread arrives.
                    loadMessages(professional.id)
                    onSuccess()
                } else {
                    // The raw error body text is shown to the user when the server provides one.
                    _errorMessage.value = response.errorBody()?.string() ?: "No se pudo enviar el mensaje"
                }
            } catch (e: Exception) {
                _errorMessage.value = e.message ?: "No se pudo enviar el mensaje"
            }

            _isSending.value = false
        }
    }

    /**
     * Clears only the success flow. Errors are cleared only when the next load or send starts.
     */
    fun clearSuccessMessage() {
        _successMessage.value = null
    }
}
