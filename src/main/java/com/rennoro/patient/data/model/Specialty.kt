/*
 * Holds a specialty entry, where code defaults to null and active to true.
 */
package com.rennoro.patient.data.model

data class Specialty(
    val id: Int,
    val name: String,
    val code: String? = null,
    val active: Boolean = true
)
