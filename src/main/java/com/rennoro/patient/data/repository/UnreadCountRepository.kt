/*
 * Keeps a single unread count for the whole app, starting at zero; callers write it with
 * syncUnreadFromServer and observe it through the read-only unreadCount flow.
 */
package com.rennoro.patient.data.repository

import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

@Singleton
class UnreadCountRepository @Inject constructor() {
    private val _unreadCount = MutableStateFlow(0)
    val unreadCount: StateFlow<Int> = _unreadCount.asStateFlow()

    fun syncUnreadFromServer(count: Int) {
        _unreadCount.value = count
    }
}
