/*
 * Result of marking patient messages read: success flag, updated count and optional error.
 */
package com.rennoro.patient.data.remote

data class MarkPatientMessagesReadResponse(
    val ok: Boolean = false,
    val updated: Int = 0,
    val error: String? = null
)
