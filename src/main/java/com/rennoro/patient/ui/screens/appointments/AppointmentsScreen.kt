/*
 * Shows a patient's appointments on one Compose screen, built from state flows exposed by
 * AppointmentsViewModel. Tapping a card opens a detail dialog that can cancel the appointment, and
 * a button swaps the whole screen for NewAppointmentScreen. The top-level helpers sort each
 * appointment by its lowercased status code and its parsed start time into pending, overdue or
 * other. The dialog, the card colours, the status chip and the footer text all read these helpers,
 * so a change to any status rule shows up in every one of them. The time checks use
 * LocalDateTime.now() and are worked out again on each recomposition.
 */
package com.rennoro.patient.ui.screens.appointments

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.rennoro.patient.data.model.Appointment
import java.time.Duration
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

@Composable
fun AppointmentsScreen(viewModel: AppointmentsViewModel = hiltViewModel()) {
    // Each collectAsState subscribes to a view model flow, so any new emission from loading,
    // cancelling or messages recomposes the screen.
    val appointments by viewModel.appointments.collectAsState()
    val isLoading by viewModel.isLoading.collectAsState()
    val errorMessage by viewModel.errorMessage.collectAsState()
    val actionMessage by viewModel.actionMessage.collectAsState()
    val cancellingId by viewModel.cancellingAppointmentId.collectAsState()
    // Both flags live only in remember, so they last across recompositions but belong to this
    // composition; the dialog is open exactly while selectedAppointment is non-null.
    var selectedAppointment by remember { mutableStateOf<Appointment?>(null) }
    var showNewAppointment by remember { mutableStateOf(false) }

    // The early return replaces the list and any open dialog with the creation screen; after a
    // successful creation the list is reloaded so the new appointment appears.
    if (showNewAppointment) {
        NewAppointmentScreen(
            onBack = { showNewAppointment = false },
            onAppointmentCreated = {
                showNewAppointment = false
                viewModel.loadAppointments()
            }
        )
        return
    }

    // Each value is computed at every recomposition against the current clock, so an open dialog
    // can switch from cancellable to not cancellable as the 24-hour limit passes.
    selectedAppointment?.let { appointment ->
        val expiredUnfinished = isOverdueUnfinished(appointment)
        val canCancelThisAppointment = canCancelAppointment(appointment)
        // cancellingId is compared with this appointment's id, so a cancel running for a different
        // appointment does not lock this dialog.
        val isCancelling = cancellingId == appointment.id
        AlertDialog(
            onDismissRequest = { if (!isCancelling) selectedAppointment = null },
            title = { Text(appointment.serviceName ?: "Cita") },
            text = {
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    Text("Especialista: ${appointment.professionalName ?: "No disponible"}")
                    Text("Fecha: ${formatAppointmentDateTime(appointment.startAt)}")
                    appointmentOriginLabel(appointment)?.let { origin ->
                        Text(origin, style = MaterialTheme.typography.labelMedium, color = MaterialTheme.colorScheme.onSurfaceVariant)
                    }
                    // Overdue appointments get an explanation instead of the continue-or-cancel
                    // text, and further down they also lose the cancel button.
                    if (expiredUnfinished) {
                        Text(
                            "Esta cita ya pasó y no consta como atendida ni cancelada. Estado: vencida (no asistió).",
                            color = MaterialTheme.colorScheme.error
                        )
                    } else {
                        // A pending appointment that starts in less than 24 whole hours falls into
                        // the second text; the Cancel button is then shown but disabled.
                        Text(
                            if (canCancelThisAppointment) {
                                "Puede continuar con su cita o cancelarla."
                            } else {
                                "Esta cita ya no puede cancelarse porque debe hacerse con al menos 24 horas de anticipación."
                            }
                        )
                    }
                }
            },
            confirmButton = {
                TextButton(
                    onClick = { selectedAppointment = null },
                    enabled = !isCancelling
                ) {
                    Text(if (expiredUnfinished) "Cerrar" else "Continuar")
                }
            },
            dismissButton = if (expiredUnfinished) {
                null
            } else {
                {
                    // The click starts the cancel in the view model and clears the selection
                    // straight away, so the dialog closes without waiting for the result.
                    Button(
                        onClick = {
                            viewModel.cancelAppointment(appointment)
                            selectedAppointment = null
                        },
                        enabled = canCancelThisAppointment && !isCancelling
                    ) {
                        Text(if (isCancelling) "Cancelando..." else "Cancelar cita")
                    }
                }
            }
        )
    }

    Box(modifier = Modifier.fillMaxSize()) {
        Column(modifier = Modifier.fillMaxSize().padding(16.dp)) {
            Text("Mis citas", style = MaterialTheme.typography.headlineSmall)
            Spacer(modifier = Modifier.height(12.dp))
            Button(onClick = { showNewAppointment = true }, modifier = Modifier.fillMaxWidth()) {
                Text("Agendar cita")
            }
            Spacer(modifier = Modifier.height(12.dp))
            Card(
                modifier = Modifier.fillMaxWidth(),
                colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.secondaryContainer)
            ) {
                // This legend describes the colours chosen by appointmentCardColors and
                // statusChipColor, so it must be kept in line with them.
                Text(
                    text = "Cita pendiente: es una cita confirmada, en proceso o programada. En azul son las citas futuras; en rojo/morado se resaltan las que ya vencieron sin asistencia.",
                    modifier = Modifier.padding(12.dp),
                    color = MaterialTheme.colorScheme.onSecondaryContainer
                )
            }
            Spacer(modifier = Modifier.height(16.dp))
            // The success and error banners each appear only while their flow holds a non-null
            // message, success first.
            actionMessage?.let { message ->
                Card(
                    modifier = Modifier.fillMaxWidth(),
                    colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.primaryContainer)
                ) {
                    Text(message, modifier = Modifier.padding(12.dp), color = MaterialTheme.colorScheme.onPrimaryContainer)
                }
                Spacer(modifier = Modifier.height(12.dp))
            }
            errorMessage?.let { message ->
                Card(
                    modifier = Modifier.fillMaxWidth(),
                    colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.errorContainer)
                ) {
                    Text(message, modifier = Modifier.padding(12.dp), color = MaterialTheme.colorScheme.onErrorContainer)
                }
                Spacer(modifier = Modifier.height(12.dp))
            }
            when {
                // Loading is checked first, so a reload hides a list that is already filled behind
                // the spinner instead of showing old items.
                isLoading -> {
                    Box(modifier = Modifier.fillMaxSize()) {
                        CircularProgressIndicator(modifier = Modifier.padding(16.dp))
                    }
                }
                // The empty text shows only when loading has finished and the list has no entries,
                // including after a failed load that left it empty.
                appointments.isEmpty() -> {
                    Text(
                        text = "No tienes citas programadas",
                        style = MaterialTheme.typography.bodyLarge,
                        color = MaterialTheme.colorScheme.onSurfaceVariant
                    )
                }
                else -> {
                    LazyColumn(
                        verticalArrangement = Arrangement.spacedBy(12.dp),
                        contentPadding = PaddingValues(bottom = 24.dp)
                    ) {
                        // Items are keyed by position, not id, because no key is passed to items.
                        items(appointments) { appointment ->
                            val isPending = isPendingAppointment(appointment)
                            val isOverdue = isOverdueUnfinished(appointment)
                            val (containerColor, contentColor) = appointmentCardColors(appointment)
                            Card(
                                modifier = Modifier.fillMaxWidth(),
                                colors = CardDefaults.cardColors(
                                    containerColor = containerColor,
                                    contentColor = contentColor
                                )
                            ) {
                                // clickable comes before padding, so the padded area is part of
                                // the tap target too.
                                Column(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .clickable { selectedAppointment = appointment }
                                        .padding(16.dp)
                                ) {
                                    Text(appointment.serviceName ?: "Cita", style = MaterialTheme.typography.titleLarge)
                                    Spacer(modifier = Modifier.height(8.dp))
                                    Text("Especialista: ${appointment.professionalName ?: "No disponible"}", style = MaterialTheme.typography.bodyMedium)
                                    Spacer(modifier = Modifier.height(4.dp))
                                    Text("Fecha: ${formatAppointmentDateTime(appointment.startAt)}", style = MaterialTheme.typography.bodyMedium)
                                    appointmentOriginLabel(appointment)?.let { origin ->
                                        Spacer(modifier = Modifier.height(4.dp))
                                        Text(origin, style = MaterialTheme.typography.labelSmall, color = contentColor.copy(alpha = 0.85f))
                                    }
                                    Spacer(modifier = Modifier.height(8.dp))
                                    Row(
                                        modifier = Modifier.fillMaxWidth(),
                                        verticalAlignment = Alignment.CenterVertically,
                                        horizontalArrangement = Arrangement.SpaceBetween
                                    ) {
                                        // The chip prefers the overdue label, then the server's
                                        // statusName, then the raw statusCode, then a fixed
                                        // fallback when both are null.
                                        Text(
                                            text = if (isOverdue) "Vencida / no asistió" else (appointment.statusName ?: appointment.statusCode ?: "Estado no disponible"),
                                            modifier = Modifier
                                                .background(
                                                    color = statusChipColor(appointment),
                                                    shape = RoundedCornerShape(50)
                                                )
                                                .padding(horizontal = 12.dp, vertical = 4.dp),
                                            color = statusChipContentColor(appointment),
                                            style = MaterialTheme.typography.labelMedium
                                        )
                                        appointment.durationMinutes?.let { minutes ->
                                            Text("$minutes min", style = MaterialTheme.typography.bodySmall)
                                        }
                                    }
                                    if (isPending) {
                                        Spacer(modifier = Modifier.height(12.dp))
                                        Text(
                                            text = "Pulse para continuar o cancelar con 24 horas de anticipación.",
                                            style = MaterialTheme.typography.bodySmall
                                        )
                                    } else if (isOverdue) {
                                        Spacer(modifier = Modifier.height(12.dp))
                                        Text(
                                            text = "Esta cita ya pasó sin atenderse y quedó vencida automáticamente.",
                                            style = MaterialTheme.typography.bodySmall
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}

// Scheduled, confirmed and in-progress appointments still count as pending.
internal fun isPendingStatus(appointment: Appointment): Boolean {
    val status = appointment.statusCode.orEmpty().lowercase()
    return status == "scheduled" || status == "confirmed" || status == "in_progress"
}

/**
 * For example, a confirmed appointment whose start time is an hour past is overdue and therefore
 * not pending; an in-progress one at the same time stays pending.
 */
internal fun isPendingAppointment(appointment: Appointment): Boolean {
    // A pending status whose start time has already passed is overdue, not pending, unless the
    // appointment is in progress.
    return isPendingStatus(appointment) && !isOverdueUnfinished(appointment)
}

/**
 * Returns true only for scheduled or confirmed appointments whose start time parses and lies
 * before now; an unparseable start time is never overdue.
 */
internal fun isOverdueUnfinished(appointment: Appointment): Boolean {
    // An appointment in progress has necessarily started, so it is never overdue.
    if (!isPendingStatus(appointment) || appointment.statusCode.equals("in_progress", ignoreCase = true)) return false
    // A start time in neither accepted format gives false here, so the appointment keeps being
    // treated as pending.
    val appointmentDateTime = parseAppointmentDateTime(appointment.startAt) ?: return false
    return appointmentDateTime.isBefore(LocalDateTime.now())
}

/**
 * Requires a pending appointment with a parseable start time lying at least 24 whole hours ahead.
 */
internal fun canCancelAppointment(appointment: Appointment): Boolean {
    if (!isPendingAppointment(appointment)) return false
    val appointmentDateTime = parseAppointmentDateTime(appointment.startAt) ?: return false
    // toHours drops the remainder, so 23 h 59 min gives 23 and is refused, while 24 h 30 min gives
    // 24 and is allowed; a start in the past gives a negative count.
    val hoursUntil = Duration.between(LocalDateTime.now(), appointmentDateTime).toHours()
    return hoursUntil >= 24
}

/**
 * Accepts only local date-times with a space between date and time, with or without seconds; a
 * value with a 'T' separator, a time zone or fractional seconds matches neither pattern and gives
 * null.
 */
private fun parseAppointmentDateTime(value: String): LocalDateTime? {
    val patterns = listOf(
        "yyyy-MM-dd HH:mm:ss",
        "yyyy-MM-dd HH:mm"
    )
    // The full pattern is tried first; a value without seconds fails it and is then read by the
    // shorter pattern.
    for (pattern in patterns) {
        try {
            // A new formatter is built for every attempt, and any parse failure is swallowed so
            // the next pattern can run.
            return LocalDateTime.parse(value, DateTimeFormatter.ofPattern(pattern))
        } catch (_: Exception) {
        }
    }
    return null
}

/**
 * createdByPatient of 1 or 0 picks a label; null or any other value returns null, and callers then
 * show no origin line.
 */
internal fun appointmentOriginLabel(appointment: Appointment): String? = when (appointment.createdByPatient) {
    1 -> "Agendada en la app"
    0 -> "Agendada por la clínica (web)"
    else -> null
}

/**
 * An unparseable value is returned unchanged, so the user sees the raw server string instead of an
 * empty field.
 */
internal fun formatAppointmentDateTime(value: String): String {
    val dateTime = parseAppointmentDateTime(value) ?: return value
    // A parsed value is shown in day/month/year order with a 24-hour clock and no seconds.
    return dateTime.format(DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm"))
}

@Composable
internal fun appointmentCardColors(appointment: Appointment): Pair<Color, Color> = when {
    isOverdueUnfinished(appointment) -> MaterialTheme.colorScheme.tertiaryContainer to MaterialTheme.colorScheme.onTertiaryContainer
    // These are the same codes isPendingStatus accepts, so a change to the pending set has to be
    // made here as well.
    appointment.statusCode.orEmpty().lowercase().let { status ->
        status == "scheduled" || status == "confirmed" || status == "in_progress"
    } -> MaterialTheme.colorScheme.primaryContainer to MaterialTheme.colorScheme.onPrimaryContainer
    appointment.statusCode.orEmpty().lowercase().let { status ->
        status == "completed"
    } -> MaterialTheme.colorScheme.secondaryContainer to MaterialTheme.colorScheme.onSecondaryContainer
    // Cancelled and no-show share the error colours; any other or null code falls through to the
    // neutral surface colours.
    appointment.statusCode.orEmpty().lowercase().let { status ->
        status == "cancelled" || status == "no_show"
    } -> MaterialTheme.colorScheme.errorContainer to MaterialTheme.colorScheme.onErrorContainer
    else -> MaterialTheme.colorScheme.surfaceVariant to MaterialTheme.colorScheme.onSurfaceVariant
}

@Composable
internal fun statusChipColor(appointment: Appointment) = when {
    isOverdueUnfinished(appointment) -> MaterialTheme.colorScheme.tertiary
    appointment.statusCode.orEmpty().lowercase().let { status ->
        status == "scheduled" || status == "confirmed" || status == "in_progress"
    } -> MaterialTheme.colorScheme.primary
    appointment.statusCode.orEmpty().lowercase().let { status ->
        status == "completed"
    } -> MaterialTheme.colorScheme.secondary
    appointment.statusCode.orEmpty().lowercase().let { status ->
        status == "cancelled" || status == "no_show"
    } -> MaterialTheme.colorScheme.error
    else -> MaterialTheme.colorScheme.outline
}

@Composable
internal fun statusChipContentColor(appointment: Appointment) = when {
    isOverdueUnfinished(appointment) -> MaterialTheme.colorScheme.onTertiary
    appointment.statusCode.orEmpty().lowercase().let { status ->
        status == "scheduled" || status == "confirmed" || status == "in_progress"
    } -> MaterialTheme.colorScheme.onPrimary
    appointment.statusCode.orEmpty().lowercase().let { status ->
        status == "completed"
    } -> MaterialTheme.colorScheme.onSecondary
    appointment.statusCode.orEmpty().lowercase().let { status ->
        status == "cancelled" || status == "no_show"
    } -> MaterialTheme.colorScheme.onError
    else -> MaterialTheme.colorScheme.surface
}
