/*
 * Loads the signed-in patient's charges and the total still owed, exposing both with loading and
 * error state. The constructor starts the first load, and loadCharges can be called again to
 * refresh. Each successful response replaces the charge list and recomputes the pending total from
 * it. Failed responses and exceptions set an error text and keep the previous charges and total.
 */
package com.rennoro.patient.ui.screens.payments

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.rennoro.patient.data.model.Charge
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
class PaymentsViewModel @Inject constructor(
    private val authRepository: AuthRepository,
    private val api: RennoRoApi
) : ViewModel() {

    private val _charges = MutableStateFlow<List<Charge>>(emptyList())
    val charges: StateFlow<List<Charge>> = _charges.asStateFlow()

    /**
     * Holds the sum of pendingAmount over the current charges; it is 0.0 until a load succeeds.
     */
    private val _pendingAmount = MutableStateFlow(0.0)
    val pendingAmount: StateFlow<Double> = _pendingAmount.asStateFlow()

    private val _isLoading = MutableStateFlow(true)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    private val _errorMessage = MutableStateFlow<String?>(null)
    val errorMessage: StateFlow<String?> = _errorMessage.asStateFlow()

    /**
     * Fetches as soon as the view model is created, so the screen needs no explicit first call.
     */
    init {
        loadCharges()
    }

    fun loadCharges() {
        // Without a patient id nothing is fetched; loading just ends.
        val patientId = authRepository.getPatientId() ?: run { _isLoading.value = false; return }
        viewModelScope.launch {
            _isLoading.value = true
            _errorMessage.value = null
            try {
                val response = api.getCharges(patientId)
                if (response.isSuccessful) {
                    val list = response.body()?.data ?: emptyList()
                    _charges.value = list
                    // E.g. charges with 120.0 and 30.5 pending give 150.5; an empty list gives
                    // 0.0.
                    _pendingAmount.value = list.sumOf { it.pendingAmount }
                } else {
                    // On failure, the charge list and pending total keep their values from the
                    // last successful load.
                    _errorMessage.value = serverError(response.errorBody()?.string()) ?: "No se pudieron cargar los pagos"
                }
            } catch (_: Exception) {
                _errorMessage.value = "No se pudieron cargar los pagos"
            }
            // Reached after success, server errors and caught exceptions alike.
            _isLoading.value = false
        }
    }
}
