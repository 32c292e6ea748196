package com.rennoro.patient.data.remote

/**
 * A free slot; start and end are "HH:mm".
 */
data class AvailableSlot(
    val start: String,
    val end: String
)
