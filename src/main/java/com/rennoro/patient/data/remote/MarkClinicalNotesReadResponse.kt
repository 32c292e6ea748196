/*
 * Holds an ok flag and an updated count, which default to false and zero.
 */
package com.rennoro.patient.data.remote

data class MarkClinicalNotesReadResponse(
    val ok: Boolean = false,
    val updated: Int = 0,
)
