/*
 * Shows the patient's greeting and upcoming appointments from DashboardViewModel, only rendering
 * its state. An error, when present, replaces the list entirely. Otherwise the screen shows either
 * an empty-state text or one card per appointment with the service, the professional and the
 * formatted start time.
 */
package com.rennoro.patient.ui.screens.dashboard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.rennoro.patient.ui.screens.appointments.formatAppointmentDateTime

@Composable
fun DashboardScreen(viewModel: DashboardViewModel = hiltViewModel()) {
    val patient by viewModel.patient.collectAsState()
    val upcoming by viewModel.upcomingAppointments.collectAsState()
    val errorMessage by viewModel.errorMessage.collectAsState()

    Column(modifier = Modifier.fillMaxSize().padding(16.dp)) {
        // A null patient or name leaves the greeting as "Hola, " with nothing after it.
        Text("Hola, ${patient?.fullName.orEmpty()}", style = MaterialTheme.typography.headlineSmall)
        Spacer(Modifier.height(16.dp))
        Text("Próximas citas", style = MaterialTheme.typography.titleMedium)
        Spacer(Modifier.height(8.dp))
        // The error takes priority: while one is set, neither the list nor the empty text is
        // shown, even if appointments are loaded. orEmpty is still needed below because the
        // delegated state value is not smart-cast after this check.
        if (errorMessage != null) {
            Text(errorMessage.orEmpty(), color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodyLarge)
        } else if (upcoming.isEmpty()) {
            Text(
                "No tienes citas próximas",
                style = MaterialTheme.typography.bodyLarge,
                color = MaterialTheme.colorScheme.onSurfaceVariant
            )
        } else {
            LazyColumn(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                // Keyed by appointment id, so rows keep their identity when the list changes. Ids
                // must be unique, because duplicate keys make LazyColumn throw.
                items(upcoming, key = { it.id }) { appointment ->
                    Card(modifier = Modifier.fillMaxWidth()) {
                        Column(modifier = Modifier.padding(16.dp)) {
                            Text(appointment.serviceName ?: "Cita", style = MaterialTheme.typography.titleMedium)
                            // A missing professional name renders an empty Text rather than
                            // dropping the line.
                            Text(appointment.professionalName ?: "", style = MaterialTheme.typography.bodyMedium)
                            Text(formatAppointmentDateTime(appointment.startAt), style = MaterialTheme.typography.bodySmall)
                        }
                    }
                }
            }
        }
    }
}
