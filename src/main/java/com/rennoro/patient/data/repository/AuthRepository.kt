/*
 * Sign-in contract: logs in, answers from saved session data, and ends the session.
 */
package com.rennoro.patient.data.repository

import com.rennoro.patient.data.model.Patient
import com.rennoro.patient.data.remote.LoginResponse

interface AuthRepository {
    suspend fun login(email: String, password: String): Result<LoginResponse>
    fun isLoggedIn(): Boolean
    fun getPatient(): Patient?
    fun getPatientId(): Int?
    suspend fun logout()
}
