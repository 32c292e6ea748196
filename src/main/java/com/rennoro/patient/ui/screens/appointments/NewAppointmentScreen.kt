/*
 * Renders the booking form as a chain of steps, each of which appears once the step above it is
 * chosen: specialty, then professional, then service and date, then slot. Every list, choice,
 * loading flag and error lives in NewAppointmentViewModel and is read here as state; only the
 * notes text is held locally. Choosing an item calls the view model, and effects react to its
 * state: slots reload when the professional or the date changes, and a true createSuccess is reset
 * and then reported through onAppointmentCreated. A dialog offering general medicine is shown
 * while showMedicinaGeneralModal is true.
 */
package com.rennoro.patient.ui.screens.appointments

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import java.time.LocalDate
import java.time.format.DateTimeFormatter

/** How many coming days, from tomorrow on, the date row offers. */
private const val BOOKING_DAYS = 14

/**
 * Booking form: specialty, professional, service, date, free slot and notes, then confirm.
 */
@Composable
fun NewAppointmentScreen(
    onBack: () -> Unit,
    onAppointmentCreated: () -> Unit,
    viewModel: NewAppointmentViewModel = hiltViewModel()
) {
    val specialties by viewModel.specialties.collectAsState()
    val professionals by viewModel.professionals.collectAsState()
    val services by viewModel.services.collectAsState()
    val slots by viewModel.availableSlots.collectAsState()
    val selectedSpecialty by viewModel.selectedSpecialty.collectAsState()
    val selectedProfessional by viewModel.selectedProfessional.collectAsState()
    val selectedService by viewModel.selectedService.collectAsState()
    val selectedDate by viewModel.selectedDate.collectAsState()
    val selectedSlot by viewModel.selectedSlot.collectAsState()
    val isLoadingSpecialties by viewModel.isLoadingSpecialties.collectAsState()
    val isLoadingProfessionals by viewModel.isLoadingProfessionals.collectAsState()
    val isLoadingServices by viewModel.isLoadingServices.collectAsState()
    val isLoadingSlots by viewModel.isLoadingSlots.collectAsState()
    val isCreating by viewModel.isCreating.collectAsState()
    val errorMessage by viewModel.errorMessage.collectAsState()
    val createSuccess by viewModel.createSuccess.collectAsState()
    val showMedicinaGeneralModal by viewModel.showMedicinaGeneralModal.collectAsState()
    val isMedicinaGeneralMode by viewModel.isMedicinaGeneralMode.collectAsState()
    // This is plain remember, so the text does not survive the screen leaving composition or the
    // activity being recreated; it is passed on only at confirmation.
    var notes by remember { mutableStateOf("") }

    // Keyed on Unit, so it runs once each time the screen enters composition and not on
    // recomposition.
    LaunchedEffect(Unit) {
        viewModel.loadSpecialties()
    }
    // Runs each time createSuccess changes. Resetting the flag first keeps a true value from
    // triggering the navigation a second time when the effect restarts.
    LaunchedEffect(createSuccess) {
        if (createSuccess) {
            viewModel.resetSuccess()
            onAppointmentCreated()
        }
    }
    // Slots belong to one professional and one date: reload whenever either changes.
    LaunchedEffect(selectedProfessional, selectedDate) {
        // The values are copied to locals so the null check can smart-cast them, which delegated
        // state properties do not allow.
        val professional = selectedProfessional
        val date = selectedDate
        if (professional != null && date != null) {
            // The date is sent as the ISO yyyy-MM-dd text that LocalDate.toString produces.
            viewModel.loadAvailableSlots(professional.id, date.toString())
        }
    }

    // Tapping outside the dialog and pressing the negative button both call the same dismiss
    // function.
    if (showMedicinaGeneralModal) {
        AlertDialog(
            onDismissRequest = { viewModel.dismissMedicinaGeneralModal() },
            title = { Text("Sin especialistas disponibles") },
            text = { Text("No hay especialistas para esta especialidad. ¿Desea agendar con medicina general?") },
            confirmButton = {
                TextButton(onClick = { viewModel.acceptMedicinaGeneral() }) { Text("Medicina general") }
            },
            dismissButton = {
                TextButton(onClick = { viewModel.dismissMedicinaGeneralModal() }) { Text("No, gracias") }
            }
        )
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(16.dp)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onBack) {
                Icon(Icons.AutoMirrored.Filled.ArrowBack, "Volver")
            }
            Text("Agendar cita", style = MaterialTheme.typography.headlineSmall)
        }

        SectionTitle("Especialidad")
        // The progress bar appears above whatever list is already shown; the list is not hidden
        // while loading.
        if (isLoadingSpecialties) LinearProgressIndicator(modifier = Modifier.fillMaxWidth())
        specialties.forEach { specialty ->
            ChoiceRow(specialty.name, selectedSpecialty?.id == specialty.id) {
                // Records the selection, clears the services of any earlier professional, and then
                // asks the view model for this specialty's professionals.
                viewModel.selectSpecialty(specialty)
                viewModel.clearServices()
                viewModel.loadProfessionalsIfNeeded(specialty.id)
            }
        }

        // The professional step also shows in general-medicine mode, where no specialty needs to
        // be selected.
        if (selectedSpecialty != null || isMedicinaGeneralMode) {
            SectionTitle(if (isMedicinaGeneralMode) "Especialista (medicina general)" else "Especialista")
            if (isLoadingProfessionals) LinearProgressIndicator(modifier = Modifier.fillMaxWidth())
            professionals.forEach { professional ->
                ChoiceRow(professional.name, selectedProfessional?.id == professional.id) {
                    viewModel.selectProfessional(professional)
                    // In general-medicine mode, services are requested with specialty id 0 instead
                    // of the selected specialty; outside that mode, a missing specialty sends
                    // null.
                    viewModel.loadServices(
                        professional.id,
                        if (isMedicinaGeneralMode) 0 else selectedSpecialty?.id
                    )
                }
            }
        }

        // Service and date both need a professional. A service choice is optional, since the
        // confirm button does not require one.
        if (selectedProfessional != null) {
            SectionTitle("Servicio")
            if (isLoadingServices) LinearProgressIndicator(modifier = Modifier.fillMaxWidth())
            services.forEach { service ->
                ChoiceRow(service.name, selectedService?.id == service.id) {
                    viewModel.selectService(service)
                }
            }

            SectionTitle("Fecha")
            // Read on every recomposition, so the offered days move forward after midnight. With
            // BOOKING_DAYS at 14, the chips run from today+1 through today+14 and never include
            // today; picking one only stores the date, and the effect keyed on selectedDate
            // reloads the slots.
            val today = LocalDate.now()
            Row(
                modifier = Modifier.horizontalScroll(rememberScrollState()),
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                (1..BOOKING_DAYS).map { today.plusDays(it.toLong()) }.forEach { date ->
                    FilterChip(
                        selected = selectedDate == date,
                        onClick = { viewModel.selectDate(date) },
                        label = { Text(date.format(DateTimeFormatter.ofPattern("dd/MM/yyyy"))) }
                    )
                }
            }
        }

        // Slots need both a professional and a date, the same two keys as the effect that loads
        // them.
        if (selectedProfessional != null && selectedDate != null) {
            SectionTitle("Horario disponible")
            if (isLoadingSlots) {
                LinearProgressIndicator(modifier = Modifier.fillMaxWidth())
            } else if (slots.isEmpty()) {
                Text("No hay horarios disponibles para esta fecha", color = MaterialTheme.colorScheme.onSurfaceVariant)
            }
            // Lays the slots out three per row; for example, 7 slots give rows of 3, 3 and 1.
            slots.chunked(3).forEach { row ->
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    row.forEach { slot ->
                        FilterChip(
                            selected = selectedSlot == slot,
                            onClick = { viewModel.selectSlot(slot) },
                            label = { Text(slot.start) }
                        )
                    }
                }
            }
        }

        Spacer(Modifier.height(12.dp))
        OutlinedTextField(
            value = notes,
            onValueChange = { notes = it },
            label = { Text("Motivo / notas (opcional)") },
            modifier = Modifier.fillMaxWidth()
        )

        // Shows whatever error the view model publishes, from any step.
        errorMessage?.let {
            Spacer(Modifier.height(8.dp))
            Text(it, color = MaterialTheme.colorScheme.error)
        }

        Spacer(Modifier.height(16.dp))
        // These snapshots give onClick and enabled the same smart-cast values for this
        // composition.
        val professional = selectedProfessional
        val date = selectedDate
        val slot = selectedSlot
        Button(
            onClick = {
                if (professional != null && date != null && slot != null) {
                    // Repeats the enabled check, so a booking always has a professional, a date
                    // and a slot; the service id may be null.
                    viewModel.createAppointment(professional.id, selectedService?.id, date.toString(), slot, notes)
                }
            },
            enabled = professional != null && date != null && slot != null && !isCreating,
            modifier = Modifier.fillMaxWidth()
        ) {
            // While creating, the button is disabled and shows a spinner instead of its label.
            if (isCreating) CircularProgressIndicator(modifier = Modifier.height(18.dp)) else Text("Confirmar cita")
        }
    }
}

@Composable
private fun SectionTitle(text: String) {
    // Each section header brings its own 12 dp gap above it, so the callers need no separate
    // spacers.
    Spacer(Modifier.height(12.dp))
    Text(text, style = MaterialTheme.typography.titleMedium)
}

@Composable
private fun ChoiceRow(text: String, selected: Boolean, onSelect: () -> Unit) {
    // The whole row is the click target and carries radio-button semantics for accessibility.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .selectable(selected = selected, onClick = onSelect, role = Role.RadioButton),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A null onClick leaves clicks to the row, so the radio button is only an indicator and
        // not a second touch target.
        RadioButton(selected = selected, onClick = null)
        Text(text)
    }
}
