/*
 * Wraps the professional messages together with the professionals assigned to the patient and the
 * selected professional's id, which may be null.
 */
package com.rennoro.patient.data.remote

import com.google.gson.annotations.SerializedName

data class ProfessionalMessagesResponse(
    @SerializedName("assigned_professionals")
    val assignedProfessionals: List<AssignedProfessionalSummary> = emptyList(),
    @SerializedName("selected_professional_id")
    val selectedProfessionalId: Int? = null,
    val data: List<ProfessionalMessage>
)
