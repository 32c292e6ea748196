package com.rennoro.patient.ui.screens.appointments

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier

import com.rennoro.patient.data.model.Appointment

/**
 * Card composable lambda for appointment list items.
 *
 * Wraps AppointmentCardContent with colour tokens and click handling.
 */
private class AppointmentCardItem(
    private val appointments: List<Appointment>,
    private val viewModel: AppointmentsViewModel,
    private val selectedAppointment: MutableState<Appointment?>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must be within appointments, or this throws IndexOutOfBoundsException, so
        // callers should use appointments.size as the item count.
        val appointment = appointments[index]
        val isOverdueUnfinished = isOverdueUnfinished(appointment)
        val isPendingAppointment = isPendingAppointment(appointment)
        // textColor is applied as the card's content colour and also passed explicitly to the
        // content.
        val (cardColor, textColor) = appointmentCardColors(appointment)

        // Tapping a card stores its appointment in the shared selection state, so the most
        // recently tapped card replaces any earlier selection.
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .clickable { selectedAppointment.value = appointment },
            colors = CardDefaults.cardColors(
                containerColor = cardColor,
                contentColor = textColor
            )
        ) {
            AppointmentCardContent(
                overdue = isOverdueUnfinished,
                apt = appointment,
                contentColor = textColor,
                pending = isPendingAppointment
            )
        }
    }
}
