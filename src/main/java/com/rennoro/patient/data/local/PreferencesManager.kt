/*
 * Persists the patient session in a private SharedPreferences file: an auth token, a numeric
 * patient id, the patient object as Gson JSON, and a server base URL. Writes use apply, so they
 * are queued without waiting for disk, and clearAll erases every key, the base URL included.
 */
package com.rennoro.patient.data.local

import android.content.Context
import com.google.gson.Gson
import com.rennoro.patient.data.model.Patient
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

/**
 * Patient-side local storage for auth token, patient data and base URL.
 */
class PreferencesManager @Inject constructor(
    @ApplicationContext context: Context
) {
    private val preferences = context.getSharedPreferences(
        "rennoro_prefs", Context.MODE_PRIVATE
    )

    private val gson = Gson()

    fun getToken(): String? = preferences.getString(KEY_TOKEN, null)
    /**
     * A missing id is read as -1, and any value of 0 or below yields null.
     */
    fun getPatientId(): Int? = preferences.getInt(KEY_PATIENT_ID, -1).takeIf { it > 0 }
    fun getPatient(): Patient? {
        val json = preferences.getString(KEY_PATIENT, null) ?: return null
        // Malformed JSON or any parse exception yields null instead of propagating.
        return try { gson.fromJson(json, Patient::class.java) } catch (_: Exception) { null }
    }

    /**
     * Each property access reads the token once and returns a flow emitting only that value.
     */
    val tokenFlow: Flow<String?>
        get() = flowOf(getToken())

    suspend fun saveToken(token: String?) {
        preferences.edit().putString(KEY_TOKEN, token).apply()
    }

    fun savePatientId(id: Int) {
        preferences.edit().putInt(KEY_PATIENT_ID, id).apply()
    }

    fun savePatient(patient: Patient) {
        preferences.edit().putString(KEY_PATIENT, gson.toJson(patient)).apply()
    }

    fun clearAll() {
        preferences.edit().clear().apply()
    }

    suspend fun saveBaseUrl(url: String?) {
        preferences.edit().putString(KEY_BASE_URL, url).apply()
    }

    /**
     * With no stored URL, falls back to a fixed default.
     */
    fun getBaseUrl(): String = preferences.getString(KEY_BASE_URL, null) ?: "https://crm.example/crmhosp/public/"

    companion object {
        private const val KEY_TOKEN = "auth_token"
        private const val KEY_PATIENT_ID = "patient_id"
        private const val KEY_PATIENT = "patient"
        private const val KEY_BASE_URL = "base_url"
    }
}
