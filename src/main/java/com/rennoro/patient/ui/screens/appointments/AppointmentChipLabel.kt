package com.rennoro.patient.ui.screens.appointments

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.rennoro.patient.data.model.Appointment

/**
 * Status chip text, as the list's own chip writes it: the overdue label first, then statusName,
 * statusCode and a fixed text.
 */
@Composable
internal fun AppointmentChipLabel(overdue: Boolean, appointment: Appointment) {
    Text(
        text = if (overdue) "Vencida / no asistió" else (appointment.statusName ?: appointment.statusCode ?: "Estado no disponible"),
        modifier = Modifier.padding(horizontal = 12.dp, vertical = 4.dp),
        style = MaterialTheme.typography.labelMedium
    )
}
