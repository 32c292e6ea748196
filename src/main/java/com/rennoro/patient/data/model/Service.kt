/*
 * Holds a service entry with an optional code; active defaults to true.
 */
package com.rennoro.patient.data.model

data class Service(
    val id: Int,
    val name: String,
    val code: String?,
    val active: Boolean = true
)
