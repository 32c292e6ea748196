/*
 * Holds one flag telling whether a checked email is available.
 */
package com.rennoro.patient.data.remote

data class CheckEmailResponse(
    val available: Boolean,
)
