/*
 * Holds the unread counts for the main screen's badges, exposing each repository's flow as it is.
 * At creation it fetches the patient's messages and clinical notes once, counts the entries not
 * yet read and hands each count to its repository's syncUnreadFromServer.
 */
package com.rennoro.patient.ui.screens.main

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.rennoro.patient.data.remote.RennoRoApi
import com.rennoro.patient.data.repository.AuthRepository
import com.rennoro.patient.data.repository.ExpedienteUnreadRepository
import com.rennoro.patient.data.repository.UnreadCountRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class MainViewModel @Inject constructor(
    private val authRepository: AuthRepository,
    private val api: RennoRoApi,
    private val unreadCountRepository: UnreadCountRepository,
    private val expedienteUnreadRepository: ExpedienteUnreadRepository
) : ViewModel() {

    val unreadCount: StateFlow<Int> = unreadCountRepository.unreadCount
    val expedienteUnreadCount: StateFlow<Int> = expedienteUnreadRepository.unreadCount

    init {
        loadUnreadCounts()
    }

    private fun loadUnreadCounts() {
        // Without a stored patient id nothing is fetched, and the flows keep whatever the
        // repositories hold.
        val patientId = authRepository.getPatientId() ?: return
        viewModelScope.launch {
            try {
                val messages = api.getMessages(patientId)
                if (messages.isSuccessful) {
                    // Example: five messages, two with read false, sync 2; a null body or data
                    // list syncs 0.
                    unreadCountRepository.syncUnreadFromServer(messages.body()?.data.orEmpty().count { !it.read })
                }
                // Notes are fetched after messages in the same try, so an exception on messages
                // skips the notes as well.
                val notes = api.getClinicalNotes(patientId)
                if (notes.isSuccessful) {
                    expedienteUnreadRepository.syncUnreadFromServer(notes.body()?.data.orEmpty().count { !it.read })
                }
            } catch (_: Exception) {}
        }
    }
}
