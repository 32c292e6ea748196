/*
 * Loads the signed-in patient's appointments and cancels one on request, publishing the list, a
 * loading flag, an error text, a success text and the id being cancelled as StateFlows. Loading
 * starts on creation. Both operations run in viewModelScope and turn their own failures into
 * display text instead of throwing. A successful cancel reloads the list, so it shows the server's
 * new state.
 */
package com.rennoro.patient.ui.screens.appointments

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.rennoro.patient.data.model.Appointment
import com.rennoro.patient.data.remote.RennoRoApi
import com.rennoro.patient.data.remote.serverError
import com.rennoro.patient.data.repository.AuthRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class AppointmentsViewModel @Inject constructor(
    private val authRepository: AuthRepository,
    private val api: RennoRoApi
) : ViewModel() {

    private val _appointments = MutableStateFlow<List<Appointment>>(emptyList())
    val appointments: StateFlow<List<Appointment>> = _appointments.asStateFlow()

    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    private val _errorMessage = MutableStateFlow<String?>(null)
    val errorMessage: StateFlow<String?> = _errorMessage.asStateFlow()

    private val _actionMessage = MutableStateFlow<String?>(null)
    val actionMessage: StateFlow<String?> = _actionMessage.asStateFlow()

    private val _cancellingAppointmentId = MutableStateFlow<Int?>(null)
    val cancellingAppointmentId: StateFlow<Int?> = _cancellingAppointmentId.asStateFlow()

    init {
        loadAppointments()
    }

    fun loadAppointments() {
        // Without a saved patient id nothing is requested, and every flow keeps its current value.
        val patientId = authRepository.getPatientId() ?: return
        viewModelScope.launch {
            _isLoading.value = true
            _errorMessage.value = null
            try {
                val response = api.getAppointments(patientId)
                if (response.isSuccessful) {
                    // A successful response with no body or no data shows an empty list rather
                    // than an error.
                    _appointments.value = response.body()?.data ?: emptyList()
                } else {
                    _errorMessage.value = serverError(response.errorBody()?.string()) ?: "Error al cargar las citas"
                }
            } catch (e: Exception) {
                // For example, an exception whose message is null gives "Error al cargar las
                // citas: Sin conexión".
                _errorMessage.value = "Error al cargar las citas: ${e.message ?: "Sin conexión"}"
            }
            _isLoading.value = false
        }
    }

    fun cancelAppointment(appointment: Appointment) {
        viewModelScope.launch {
            // Publishes which appointment is being cancelled; the value returns to null at the
            // end, whatever the outcome.
            _cancellingAppointmentId.value = appointment.id
            _errorMessage.value = null
            _actionMessage.value = null
            try {
                val response = api.cancelAppointment(appointment.id)
                if (response.isSuccessful) {
                    _actionMessage.value = response.body()?.message ?: "Cita cancelada"
                    // loadAppointments launches its own coroutine, so this call returns at once,
                    // and the reload finishes after cancellingAppointmentId has been cleared.
                    loadAppointments()
                } else {
                    _errorMessage.value = serverError(response.errorBody()?.string()) ?: "No se pudo cancelar la cita"
                }
            } catch (e: Exception) {
                _errorMessage.value = "No se pudo cancelar la cita: ${e.message ?: "Sin conexión"}"
            }
            _cancellingAppointmentId.value = null
        }
    }
}
