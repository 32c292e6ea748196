/*
 * Response carrying optional professionals metadata; meta is null when the body omits it.
 */
package com.rennoro.patient.data.remote

data class ProfessionalsCheckResponse(
    val meta: ProfessionalsMeta?
)
