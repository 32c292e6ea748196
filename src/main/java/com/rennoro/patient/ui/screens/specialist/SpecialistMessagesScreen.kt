/*
 * Builds the specialist messaging screen from SpecialistMessagesViewModel and a few helper
 * objects. The view model supplies the assigned professionals, the selected one, the thread, and
 * the loading, sending, error and success flags. The screen owns only the dropdown's open flag and
 * the subject and body text. Those State objects, together with the view model, go to the dropdown
 * box, the field change handlers and the send action, which therefore receive the same objects the
 * fields and button read.
 */
package com.rennoro.patient.ui.screens.specialist

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel

/**
 * Messages with the assigned specialists: pick one, read the thread, write to them.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SpecialistMessagesScreen(viewModel: SpecialistMessagesViewModel = hiltViewModel()) {
    // These three stay as State objects instead of being delegated with by, because the State
    // itself is passed to ProfessionalDropdownBox and SendButtonLabel; reading .value here, as
    // enabled does, still subscribes this composable.
    val selectedProfessionalState = viewModel.selectedProfessional.collectAsState()
    val assignedProfessionalsState = viewModel.assignedProfessionals.collectAsState()
    val isSendingState = viewModel.isSending.collectAsState()
    val messages by viewModel.messages.collectAsState()
    val isLoading by viewModel.isLoading.collectAsState()
    val errorMessage by viewModel.errorMessage.collectAsState()
    val successMessage by viewModel.successMessage.collectAsState()
    val expandedState = remember { mutableStateOf(false) }
    // Without keys, remember invokes the factory only on the first composition and ignores the
    // factory built on each later recomposition, so the typed text is kept across recompositions.
    val subjectState = remember(SubjectStateFactory())
    val bodyState = remember(BodyStateFactory())

    Column(modifier = Modifier.fillMaxSize().padding(16.dp)) {
        Text("Mi especialista", style = MaterialTheme.typography.headlineSmall)
        Spacer(Modifier.height(12.dp))
        ExposedDropdownMenuBox(
            expanded = expandedState.value,
            onExpandedChange = { expandedState.value = it }
        ) {
            ProfessionalDropdownBox(selectedProfessionalState, expandedState, assignedProfessionalsState, viewModel)
        }
        Spacer(Modifier.height(8.dp))
        OutlinedTextField(
            value = subjectState.value,
            onValueChange = SubjectChangeHandler(subjectState),
            label = { Text("Asunto (opcional)") },
            singleLine = true,
            modifier = Modifier.fillMaxWidth()
        )
        OutlinedTextField(
            value = bodyState.value,
            onValueChange = BodyChangeHandler(bodyState),
            label = { Text("Mensaje") },
            minLines = 2,
            modifier = Modifier.fillMaxWidth()
        )
        Spacer(Modifier.height(8.dp))
        Button(
            onClick = SendMessageAction(viewModel, subjectState, bodyState),
            enabled = !isSendingState.value,
            modifier = Modifier.fillMaxWidth()
        ) {
            SendButtonLabel(isSendingState)
        }
        // Error and success can show together; only the success line has an Aceptar button, which
        // calls clearSuccessMessage.
        errorMessage?.let {
            Spacer(Modifier.height(8.dp))
            Text(it, color = MaterialTheme.colorScheme.error)
        }
        successMessage?.let {
            Spacer(Modifier.height(8.dp))
            Text(it, color = MaterialTheme.colorScheme.primary)
            TextButton(onClick = viewModel::clearSuccessMessage) { Text("Aceptar") }
        }
        Spacer(Modifier.height(12.dp))
        // Loading is checked before emptiness, so the empty note does not show while the thread is
        // loading.
        if (isLoading) {
            CircularProgressIndicator()
        } else if (messages.isEmpty()) {
            Text("No hay mensajes con este especialista", color = MaterialTheme.colorScheme.onSurfaceVariant)
        } else {
            LazyColumn(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                items(messages, key = { it.id }) { msg ->
                    Card(modifier = Modifier.fillMaxWidth()) {
                        Column(modifier = Modifier.padding(12.dp)) {
                            // A message without a subject shows "Sin asunto"; body and createdAt
                            // are shown as they are.
                            Text(msg.subject ?: "Sin asunto", style = MaterialTheme.typography.titleSmall)
                            Text(msg.body, style = MaterialTheme.typography.bodyMedium)
                            Text(
                                msg.createdAt,
                                style = MaterialTheme.typography.bodySmall,
                                color = MaterialTheme.colorScheme.onSurfaceVariant
                            )
                        }
                    }
                }
            }
        }
    }
}
