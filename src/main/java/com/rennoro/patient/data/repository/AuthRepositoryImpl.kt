/*
 * Signs the patient in against the server and keeps the session in PreferencesManager: the token,
 * the patient id and, when the server sends one, the patient. Later reads come only from those
 * preferences, not from the server. Logout clears them and sets both unread counters to zero.
 */
package com.rennoro.patient.data.repository

import com.rennoro.patient.data.local.PreferencesManager
import com.rennoro.patient.data.model.Patient
import com.rennoro.patient.data.remote.LoginRequest
import com.rennoro.patient.data.remote.LoginResponse
import com.rennoro.patient.data.remote.RennoRoApi
import com.rennoro.patient.data.remote.serverError
import javax.inject.Inject

class AuthRepositoryImpl @Inject constructor(
    private val api: RennoRoApi,
    private val preferences: PreferencesManager,
    private val unreadCountRepository: UnreadCountRepository,
    private val expedienteUnreadRepository: ExpedienteUnreadRepository
) : AuthRepository {

    override suspend fun login(email: String, password: String): Result<LoginResponse> = try {
        val response = api.login(LoginRequest(email, password))
        val body = response.body()
        if (response.isSuccessful && body != null) {
            // These are saved before success is returned, so a caller reacting to success already
            // finds the session in preferences.
            preferences.saveToken(body.token)
            preferences.savePatientId(body.patientId)
            body.patient?.let { preferences.savePatient(it) }
            Result.success(body)
        } else {
            Result.failure(Exception(serverError(response.errorBody()?.string()) ?: "No se pudo iniciar sesión"))
        }
    } catch (e: Exception) {
        Result.failure(Exception("Error de conexión"))
    }

    /**
     * Both a token and a patient id are needed; one without the other counts as signed out.
     */
    override fun isLoggedIn(): Boolean = preferences.getToken() != null && preferences.getPatientId() != null

    override fun getPatient(): Patient? = preferences.getPatient()

    override fun getPatientId(): Int? = preferences.getPatientId()

    override suspend fun logout() {
        preferences.clearAll()
        // The unread repositories are singletons that outlive a session, so they are zeroed here
        // and the next patient does not see the last patient's counts.
        unreadCountRepository.syncUnreadFromServer(0)
        expedienteUnreadRepository.syncUnreadFromServer(0)
    }
}
