/*
 * Reply to a registration: an id and a server message.
 */
package com.rennoro.patient.data.remote

data class RegisterResponse(
    val id: Int,
    val message: String
)
