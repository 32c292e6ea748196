/*
 * Exposes the signed-in patient and their upcoming appointments to the dashboard as state flows.
 * Construction reads the patient from AuthRepository and starts one appointment request. The
 * result is filtered to scheduled or confirmed entries and sorted by start time through
 * parseAppointmentDateTime. A failed request leaves the list unchanged and publishes a message in
 * errorMessage instead.
 */
package com.rennoro.patient.ui.screens.dashboard

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.rennoro.patient.data.model.Appointment
import com.rennoro.patient.data.model.Patient
import com.rennoro.patient.data.remote.RennoRoApi
import com.rennoro.patient.data.remote.serverError
import com.rennoro.patient.data.repository.AuthRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class DashboardViewModel @Inject constructor(
    private val authRepository: AuthRepository,
    private val api: RennoRoApi
) : ViewModel() {

    private val _patient = MutableStateFlow<Patient?>(null)
    val patient: StateFlow<Patient?> = _patient.asStateFlow()

    private val _upcomingAppointments = MutableStateFlow<List<Appointment>>(emptyList())
    val upcomingAppointments: StateFlow<List<Appointment>> = _upcomingAppointments.asStateFlow()

    private val _errorMessage = MutableStateFlow<String?>(null)
    val errorMessage: StateFlow<String?> = _errorMessage.asStateFlow()

    init {
        // Read synchronously at construction and not refreshed again anywhere in this class.
        _patient.value = authRepository.getPatient()
        loadAppointments()
    }

    private fun loadAppointments() {
        // Without a patient id no request is made, so the list stays empty and no error is shown.
        val patientId = authRepository.getPatientId() ?: return
        viewModelScope.launch {
            try {
                // Today's date in the device's default time zone, formatted as yyyy-MM-dd, is sent
                // with the request.
                val date = LocalDate.now().format(DateTimeFormatter.ISO_LOCAL_DATE)
                val response = api.getAppointments(patientId, date)
                // A failed response or an exception leaves the previous list, which starts empty,
                // and sets the error instead.
                if (response.isSuccessful) {
                    // Sorting uses the parsed start time, and sortedBy places null keys first, so
                    // appointments whose startAt fails to parse lead the list.
                    _upcomingAppointments.value = response.body()?.data
                        ?.filter { appointment ->
                            val status = appointment.statusCode.orEmpty().lowercase()
                            // Status matching ignores case, so Confirmed counts, while a null
                            // status becomes empty and is dropped.
                            status == "scheduled" || status == "confirmed"
                        }
                        ?.sortedBy { appointment -> parseAppointmentDateTime(appointment.startAt) }
                        ?: emptyList()
                } else {
                    _errorMessage.value = serverError(response.errorBody()?.string()) ?: "No se pudieron cargar las citas"
                }
            } catch (_: Exception) {
                _errorMessage.value = "No se pudieron cargar las citas"
            }
        }
    }

    // Accepts "yyyy-MM-dd HH:mm[:ss]" with either a space or 'T' separator; null if unparseable.
    private fun parseAppointmentDateTime(value: String): LocalDateTime? {
        // Replacing T lets one pair of patterns cover both separators: a value ending in T09:30
        // becomes one ending in a space and 09:30, fails the seconds pattern and is parsed by the
        // second.
        val normalized = value.trim().replace('T', ' ')
        val patterns = listOf("yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm")

        for (pattern in patterns) {
            try {
                return LocalDateTime.parse(normalized, DateTimeFormatter.ofPattern(pattern))
            } catch (_: Throwable) {}
        }
        return null
    }
}
