/*
 * Holds a diagnosis entry listed in ClinicalNote.diagnoses, where code and name may be null.
 */
package com.rennoro.patient.data.model

data class DiagnosisRef(
    val id: Int,
    val code: String?,
    val name: String?
)
