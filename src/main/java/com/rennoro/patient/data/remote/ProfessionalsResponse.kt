/*
 * Wraps the professionals list reply: a list plus optional metadata.
 */
package com.rennoro.patient.data.remote

import com.rennoro.patient.data.model.Professional

data class ProfessionalsResponse(
    val data: List<Professional>,
    val meta: ProfessionalsMeta?
)
