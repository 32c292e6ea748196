/*
 * Renders the body of an appointment card: a header row with the service name beside a status
 * chip, then the professional, the formatted start time and optional overdue, origin, notes and
 * hint lines. The caller supplies the overdue and pending flags and the content colour, so it
 * decides which extra lines appear. The chip's colours and label come from helpers that are given
 * the same appointment.
 */
package com.rennoro.patient.ui.screens.appointments

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.rennoro.patient.data.model.Appointment

@Composable
internal fun ColumnScope.AppointmentCardContent(apt: Appointment, overdue: Boolean, pending: Boolean, contentColor: Color) {
    Column(Modifier.padding(16.dp)) {
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.Top) {
            // Weight 1 gives the title only the width the chip leaves, so a long service name
            // wraps instead of pushing the chip out of the row. A null name shows "Cita".
            Text(
                apt.serviceName ?: "Cita",
                Modifier.weight(1f),
                style = MaterialTheme.typography.titleMedium,
            )
                // The chip's colours depend only on the appointment, but its label also gets the
                // overdue flag, the same flag that adds the "No asistió" line below.
                Surface(
                    color = statusChipColor(apt),
                    contentColor = statusChipContentColor(apt),
                    shape = MaterialTheme.shapes.small,
                ) {
                    AppointmentChipLabel(overdue = overdue, appointment = apt)
            }
        }
        if (overdue) {
            Spacer(Modifier.height(6.dp))
            Text("No asistió", color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.labelLarge)
        }
        // The origin line and its spacer appear only when the helper returns a non-null label.
        appointmentOriginLabel(apt)?.let { originLabel ->
            Spacer(Modifier.height(8.dp))
            Text(
                originLabel,
                style = MaterialTheme.typography.labelSmall,
                color = contentColor.copy(alpha = 0.88f),
            )
        }
        Spacer(Modifier.height(4.dp))
        // A null professional name still renders an empty Text instead of being skipped.
        Text(apt.professionalName ?: "", style = MaterialTheme.typography.bodyMedium)
        Text(
            formatAppointmentDateTime(apt.startAt),
            style = MaterialTheme.typography.bodySmall,
            color = contentColor.copy(alpha = 0.78f),
        )
        // Blank or null notes drop both the heading and the text; orEmpty below only satisfies the
        // nullable type.
        if (!apt.notes.isNullOrBlank()) {
            Spacer(Modifier.height(8.dp))
            Text("Motivo / antecedentes", style = MaterialTheme.typography.labelMedium)
            Text(
                apt.notes.orEmpty(),
                style = MaterialTheme.typography.bodySmall,
                color = contentColor.copy(alpha = 0.78f),
            )
        }
        if (pending) {
            Spacer(Modifier.height(8.dp))
            Text(
                "Toca la cita para continuar o cancelarla.",
                style = MaterialTheme.typography.labelSmall,
                color = contentColor.copy(alpha = 0.78f),
            )
        }
    }
}
