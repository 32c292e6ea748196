/*
 * Drives a step-by-step appointment booking flow: specialty, then professional, service, date and
 * time slot, and finally creation of the appointment. Each piece of state lives in a private
 * MutableStateFlow and is exposed as a read-only StateFlow for the UI to observe. Every network
 * load runs in viewModelScope, raises its own loading flag, then fills a list or writes the shared
 * errorMessage. The select methods clear the choices that depend on them, so a later step never
 * keeps a value picked under an earlier choice. When a positive specialty returns no
 * professionals, a modal offers Medicina General, and accepting it loads specialty 0 and
 * pre-selects a professional and a service.
 */
package com.rennoro.patient.ui.screens.appointments

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.rennoro.patient.data.model.Professional
import com.rennoro.patient.data.model.Service
import com.rennoro.patient.data.model.Specialty
import com.rennoro.patient.data.remote.AvailableSlot
import com.rennoro.patient.data.remote.CreateAppointmentRequest
import com.rennoro.patient.data.remote.RennoRoApi
import com.rennoro.patient.data.repository.AuthRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import java.time.LocalDate
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * The authRepository is used only to read the patient id when an appointment is created; every
 * other call goes through api.
 */
@HiltViewModel
class NewAppointmentViewModel @Inject constructor(
    private val authRepository: AuthRepository,
    private val api: RennoRoApi
) : ViewModel() {

    private val _specialties = MutableStateFlow<List<Specialty>>(emptyList())
    val specialties: StateFlow<List<Specialty>> = _specialties.asStateFlow()

    private val _isLoadingSpecialties = MutableStateFlow(false)
    val isLoadingSpecialties: StateFlow<Boolean> = _isLoadingSpecialties.asStateFlow()

    private val _professionals = MutableStateFlow<List<Professional>>(emptyList())
    val professionals: StateFlow<List<Professional>> = _professionals.asStateFlow()

    private val _services = MutableStateFlow<List<Service>>(emptyList())
    val services: StateFlow<List<Service>> = _services.asStateFlow()

    private val _availableSlots = MutableStateFlow<List<AvailableSlot>>(emptyList())
    val availableSlots: StateFlow<List<AvailableSlot>> = _availableSlots.asStateFlow()

    private val _isLoadingProfessionals = MutableStateFlow(false)
    val isLoadingProfessionals: StateFlow<Boolean> = _isLoadingProfessionals.asStateFlow()

    private val _isLoadingServices = MutableStateFlow(false)
    val isLoadingServices: StateFlow<Boolean> = _isLoadingServices.asStateFlow()

    private val _isLoadingSlots = MutableStateFlow(false)
    val isLoadingSlots: StateFlow<Boolean> = _isLoadingSlots.asStateFlow()

    private val _isCreating = MutableStateFlow(false)
    val isCreating: StateFlow<Boolean> = _isCreating.asStateFlow()

    /**
     * This one error slot is shared by all loaders and by creation, so the latest failure
     * overwrites any earlier message. Most entry points clear it when they start, and clearError
     * clears it on demand.
     */
    private val _errorMessage = MutableStateFlow<String?>(null)
    val errorMessage: StateFlow<String?> = _errorMessage.asStateFlow()

    /**
     * Set to true only when the create call succeeds, and it stays true until resetSuccess is
     * called.
     */
    private val _createSuccess = MutableStateFlow(false)
    val createSuccess: StateFlow<Boolean> = _createSuccess.asStateFlow()

    private val _selectedProfessional = MutableStateFlow<Professional?>(null)
    val selectedProfessional: StateFlow<Professional?> = _selectedProfessional.asStateFlow()

    private val _selectedService = MutableStateFlow<Service?>(null)
    val selectedService: StateFlow<Service?> = _selectedService.asStateFlow()

    private val _selectedDate = MutableStateFlow<LocalDate?>(null)
    val selectedDate: StateFlow<LocalDate?> = _selectedDate.asStateFlow()

    private val _selectedSlot = MutableStateFlow<AvailableSlot?>(null)
    val selectedSlot: StateFlow<AvailableSlot?> = _selectedSlot.asStateFlow()

    private val _selectedSpecialty = MutableStateFlow<Specialty?>(null)
    val selectedSpecialty: StateFlow<Specialty?> = _selectedSpecialty.asStateFlow()

    /**
     * Raised by loadProfessionalsIfNeeded when a positive specialty yields no professionals, or by
     * showMedicinaGeneralModal directly, and lowered on dismiss or accept.
     */
    private val _showMedicinaGeneralModal = MutableStateFlow(false)
    val showMedicinaGeneralModal: StateFlow<Boolean> = _showMedicinaGeneralModal.asStateFlow()

    /** true when user is booking with a Medicina General professional */
    private val _isMedicinaGeneralMode = MutableStateFlow(false)
    val isMedicinaGeneralMode: StateFlow<Boolean> = _isMedicinaGeneralMode.asStateFlow()

    /**
     * A new specialty clears the chosen professional, service and slot and leaves Medicina General
     * mode. The selected date and the loaded professionals and services lists are kept.
     */
    fun selectSpecialty(specialty: Specialty?) {
        _selectedSpecialty.value = specialty
        _selectedProfessional.value = null
        _selectedService.value = null
        _selectedSlot.value = null
        _isMedicinaGeneralMode.value = false
    }

    fun showMedicinaGeneralModal() {
        _showMedicinaGeneralModal.value = true
    }

    fun dismissMedicinaGeneralModal() {
        _showMedicinaGeneralModal.value = false
    }

    /** User accepted to consult general medicine — load general medicine professionals */
    fun acceptMedicinaGeneral() {
        // The modal is hidden and the mode is switched on synchronously, before the coroutine
        // starts.
        _showMedicinaGeneralModal.value = false
        _isMedicinaGeneralMode.value = true
        _errorMessage.value = null
        viewModelScope.launch {
            loadProfessionalsForMedicinaGeneral()
            // Auto-load services for the selected professional
            if (_selectedProfessional.value != null) {
                loadServicesForMedicinaGeneral()
            }
        }
    }

    private suspend fun loadProfessionalsForMedicinaGeneral() {
        _isLoadingProfessionals.value = true
        try {
            // A specialtyId of 0 is the value this code uses to request general medicine
            // professionals.
            val response = api.getProfessionals(specialtyId = 0)
            if (response.isSuccessful) {
                val data = response.body()?.data ?: emptyList()
                _professionals.value = data
                if (data.isNotEmpty()) {
                    // The first returned professional is chosen automatically, so the follow-up
                    // service load has an id to use.
                    _selectedProfessional.value = data.first()
                } else {
                    _errorMessage.value = "No hay profesionales de medicina general disponibles"
                    _isMedicinaGeneralMode.value = false
                }
            } else {
                val errorBody = response.errorBody()?.string()
                val msg = try {
                    // The server's "error" field is preferred. A missing or empty field gives
                    // null, and so does a body that is not valid JSON, because the exception is
                    // caught; either way the fallback text is used.
                    JSONObject(errorBody ?: "{}").optString("error", "").takeIf { it.isNotEmpty() }
                } catch (_: Exception) {
                    null
                }
                _errorMessage.value = msg ?: "Error al cargar especialistas"
                _isMedicinaGeneralMode.value = false
            }
        } catch (e: Exception) {
            _errorMessage.value = "Error al cargar especialistas: ${e.message ?: "Sin conexión"}"
            _isMedicinaGeneralMode.value = false
        }
        // This runs after the try/catch, so the flag is lowered on success, on an HTTP error and
        // on a caught exception.
        _isLoadingProfessionals.value = false
    }

    /** Load services for Medicina General mode, using the selected professional. */
    private suspend fun loadServicesForMedicinaGeneral() {
        _isLoadingServices.value = true
        try {
            val profId = _selectedProfessional.value?.id
            val response = api.getServices(professionalId = profId, specialtyId = 0)
            if (response.isSuccessful) {
                // Inactive services are dropped, and a null body or null data becomes an empty
                // list.
                val allServices = response.body()?.data?.filter { it.active } ?: emptyList()
                _services.value = allServices
                // Auto-select a consultation service, otherwise the first one
                val defaultService = allServices.find { it.name.contains("Consulta", ignoreCase = true) }
                _selectedService.value = defaultService ?: allServices.firstOrNull()
            } else {
                handleApiError(response.code(), "servicios")
            }
        } catch (e: Exception) {
            _errorMessage.value = "Error al cargar servicios: ${e.message ?: "Sin conexión"}"
        }
        _isLoadingServices.value = false
    }

    /**
     * The service and slot are cleared because they depended on the previous professional. The
     * services list itself stays until clearServices or a new load replaces it.
     */
    fun selectProfessional(professional: Professional?) {
        _selectedProfessional.value = professional
        _selectedService.value = null
        _selectedSlot.value = null
    }

    fun selectService(service: Service?) {
        _selectedService.value = service
    }

    /**
     * Slots belong to a single date, so a previously chosen slot is dropped whenever the date
     * changes.
     */
    fun selectDate(date: LocalDate?) {
        _selectedDate.value = date
        _selectedSlot.value = null
    }

    fun selectSlot(slot: AvailableSlot?) {
        _selectedSlot.value = slot
    }

    fun loadSpecialties() {
        viewModelScope.launch {
            _isLoadingSpecialties.value = true
            _errorMessage.value = null
            try {
                val response = api.getSpecialties()
                if (response.isSuccessful) {
                    // Only active specialties are published, and a missing body gives an empty
                    // list.
                    _specialties.value = response.body()?.data?.filter { it.active } ?: emptyList()
                } else {
                    handleApiError(response.code(), "especialidades")
                }
            } catch (e: Exception) {
                _errorMessage.value = "Error al cargar especialidades"
            }
            _isLoadingSpecialties.value = false
        }
    }

    // In-memory cache for professionals list
    private var cachedProfessionalsLastUpdated: String? = null
    private var cachedSpecialtyId: Int? = null
    private var cachedProfessionalsList: List<Professional> = emptyList()

    /**
     * Hybrid professional loading:
     * 1. Check the server's last_updated timestamp
     * 2. Compare with cached timestamp — if same, use cached data
     * 3. If different, load full data
     * If empty + specialtyId provided, show "Medicina General" modal.
     */
    fun loadProfessionalsIfNeeded(specialtyId: Int? = null) {
        viewModelScope.launch {
            _isLoadingProfessionals.value = true
            _errorMessage.value = null
            try {
                // Step 1: Check if data changed
                val checkResponse = api.getProfessionalsCheck()
                // If the cheap check fails, the call stops here without using the cache, after
                // setting the error and lowering the loading flag itself.
                if (!checkResponse.isSuccessful) {
                    handleApiError(checkResponse.code(), "especialistas")
                    _isLoadingProfessionals.value = false
                    return@launch
                }
                val serverLastUpdated = checkResponse.body()?.meta?.lastUpdated

                // Step 2: Use cache if specialty is the same and timestamp matches or is unknown
                if (cachedProfessionalsLastUpdated != null &&
                    cachedSpecialtyId == specialtyId &&
                    (serverLastUpdated == null || serverLastUpdated == cachedProfessionalsLastUpdated)
                ) {
                    _professionals.value = cachedProfessionalsList
                    // The modal appears only for a positive specialty id. An empty list for null
                    // or 0 just shows an empty list.
                    if (cachedProfessionalsList.isEmpty() && specialtyId != null && specialtyId > 0) {
                        _showMedicinaGeneralModal.value = true
                    }
                } else {
                    // Step 3: Load full data
                    val fullResponse = api.getProfessionals(specialtyId)
                    if (fullResponse.isSuccessful) {
                        val data = fullResponse.body()?.data ?: emptyList()
                        cachedProfessionalsList = data
                        // The timestamp stored is the one from the full response, not the one from
                        // the check. If the full response carries none, the cache never matches on
                        // later calls.
                        cachedProfessionalsLastUpdated = fullResponse.body()?.meta?.lastUpdated
                        cachedSpecialtyId = specialtyId
                        _professionals.value = data
                        if (data.isEmpty() && specialtyId != null && specialtyId > 0) {
                            _showMedicinaGeneralModal.value = true
                        }
                    } else {
                        handleApiError(fullResponse.code(), "especialistas")
                    }
                }
            } catch (e: Exception) {
                _errorMessage.value = "Error al cargar especialistas"
            }
            _isLoadingProfessionals.value = false
        }
    }

    /** Clear the services list. */
    fun clearServices() {
        // Only the list is emptied; selectedService is left as it is.
        _services.value = emptyList()
    }

    /**
     * Unlike the Medicina General path, this load publishes the active services but never
     * auto-selects one.
     */
    fun loadServices(professionalId: Int? = null, specialtyId: Int? = null) {
        viewModelScope.launch {
            _isLoadingServices.value = true
            _errorMessage.value = null
            try {
                val response = api.getServices(professionalId, specialtyId)

                if (response.isSuccessful) {
                    val allServices = response.body()?.data?.filter { it.active } ?: emptyList()
                    _services.value = allServices
                } else {
                    val errorBody = response.errorBody()?.string()
                    val msg = try {
                        JSONObject(errorBody ?: "{}").optString("error", "").takeIf { it.isNotEmpty() }
                    } catch (_: Exception) {
                        null
                    }
                    // These fallbacks mirror handleApiError for 401 and 403, but they are used
                    // only when the server sends no "error" text.
                    val fallback = when (response.code()) {
                        401 -> "Sesión expirada. Inicie sesión nuevamente."
                        403 -> "No tiene permiso para acceder"
                        else -> "Error al cargar servicios"
                    }
                    _errorMessage.value = msg ?: fallback
                }
            } catch (e: Exception) {
                _errorMessage.value = "Error al cargar servicios: ${e.message ?: "Sin conexión"}"
            }
            _isLoadingServices.value = false
        }
    }

    /**
     * This only writes a status-based message. Callers remain responsible for lowering their own
     * loading flags.
     */
    private fun handleApiError(code: Int, context: String) {
        _errorMessage.value = when (code) {
            401 -> "Sesión expirada. Inicie sesión nuevamente."
            403 -> "No tiene permiso para acceder"
            else -> "Error al cargar $context"
        }
    }

    fun loadAvailableSlots(professionalId: Int, date: String) {
        // Invalid input is handled synchronously: the list is emptied and no request or loading
        // flag is started.
        if (professionalId <= 0 || date.isBlank()) {
            _availableSlots.value = emptyList()
            return
        }
        viewModelScope.launch {
            _isLoadingSlots.value = true
            // Emptying the list at the start means the UI never shows slots from a previous
            // professional or date while the new ones load.
            _availableSlots.value = emptyList() // clear old slots while loading
            try {
                // The 30 here must stay in step with durationMinutes in createAppointment.
                val response = api.getAvailableSlots(professionalId, date, 30)
                if (response.isSuccessful) {
                    _availableSlots.value = response.body()?.data ?: emptyList()
                } else {
                    handleApiError(response.code(), "horarios")
                }
            } catch (e: Exception) {
                _errorMessage.value = "Error al cargar horarios: ${e.message ?: "Sin conexión"}"
            }
            _isLoadingSlots.value = false
        }
    }

    fun createAppointment(
        professionalId: Int,
        serviceId: Int?,
        selectedDate: String,
        selectedSlot: AvailableSlot,
        notes: String
    ) {
        // Without a patient id the call returns silently, without setting any flag or error
        // message.
        val patientId = authRepository.getPatientId() ?: return
        // If slot.start is hours and minutes such as 09:30 and the date is D, startAt becomes "D
        // 09:30:00", with seconds appended.
        val startAt = "$selectedDate ${selectedSlot.start}:00"

        viewModelScope.launch {
            _isCreating.value = true
            _errorMessage.value = null

            try {
                // The 30-minute duration matches the length used when querying slots. Notes are
                // trimmed, and blank notes are sent as null.
                val request = CreateAppointmentRequest(
                    patientId = patientId,
                    professionalId = professionalId,
                    serviceId = serviceId,
                    startAt = startAt,
                    durationMinutes = 30,
                    notes = notes.trim().takeIf { it.isNotEmpty() }
                )

                val response = api.createAppointment(request)
                if (response.isSuccessful) {
                    _createSuccess.value = true
                } else {
                    val errorBody = response.errorBody()?.string()
                    val msg = try {
                        // A missing "error" key yields the default text, while an explicitly empty
                        // value becomes null and falls back to the same text.
                        JSONObject(errorBody ?: "{}")
                            .optString("error", "Error al crear la cita")
                            .takeIf { it.isNotEmpty() }
                    } catch (_: Exception) {
                        null
                    }
                    _errorMessage.value = msg ?: "Error al crear la cita"
                }
            } catch (e: Exception) {
                // Any thrown exception, whether from the network or while reading the error body,
                // produces this single generic message.
                _errorMessage.value = "Error de conexión"
            }
            _isCreating.value = false
        }
    }

    fun clearError() {
        _errorMessage.value = null
    }

    /**
     * The UI should call this after reacting to a success; otherwise createSuccess stays true for
     * the next booking.
     */
    fun resetSuccess() {
        _createSuccess.value = false
    }
}
