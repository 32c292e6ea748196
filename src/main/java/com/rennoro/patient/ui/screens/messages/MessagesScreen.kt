package com.rennoro.patient.ui.screens.messages

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Badge
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel

import com.rennoro.patient.data.remote.PatientMessage

@Composable
fun MessagesScreen(viewModel: MessagesViewModel = hiltViewModel()) {
    val messages by viewModel.messages.collectAsState()
    val isLoading by viewModel.isLoading.collectAsState()
    val errorMessage by viewModel.errorMessage.collectAsState()
    var openDetailId by remember { mutableStateOf<Int?>(null) }
    // Resolved from the current list on every recomposition, so the dialog shows the latest read
    // state. If the id drops out of the list, the dialog closes even though openDetailId stays
    // set.
    val detailMessage = openDetailId?.let { id -> messages.find { it.id == id } }

    // Keyed on Unit, so this runs once each time the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        viewModel.onMessagesScreenVisible()
    }

    // Opening an unread message marks it as read
    LaunchedEffect(openDetailId, messages) {
        // Keyed on messages as well, so this re-runs when the list changes. The read check keeps
        // an already-read message from being marked again.
        val id = openDetailId ?: return@LaunchedEffect
        val msg = messages.find { it.id == id } ?: return@LaunchedEffect
        if (!msg.read) {
            viewModel.markMessageRead(id)
        }
    }

    Column(modifier = Modifier.fillMaxSize().padding(16.dp)) {
        Text("Mensajes", style = MaterialTheme.typography.headlineSmall)
        Text(
            "Comunicación con la clínica — toque un mensaje para leerlo completo",
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodyMedium
        )
        Spacer(Modifier.height(16.dp))

        // Loading takes precedence, so any messages already loaded are hidden while a load is in
        // progress.
        if (isLoading) {
            CircularProgressIndicator()
        } else if (errorMessage != null) {
            Text(errorMessage.orEmpty(), color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodyLarge)
        } else if (messages.isEmpty()) {
            Text("No hay mensajes", color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodyLarge)
        } else {
            LazyColumn(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                // Keying by id keeps each card's identity when the list changes. Ids must be
                // unique, because LazyColumn rejects duplicate keys.
                items(messages, key = { it.id }) { msg ->
                    Card(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable { openDetailId = msg.id },
                        colors = CardDefaults.cardColors(
                            containerColor = if (msg.read) MaterialTheme.colorScheme.surfaceVariant
                                             else MaterialTheme.colorScheme.primaryContainer.copy(alpha = 0.35f)
                        )
                    ) {
                        Row(
                            modifier = Modifier.fillMaxWidth().padding(16.dp),
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.SpaceBetween
                        ) {
                            // The weight gives the text column all the width the status label
                            // doesn't need, which keeps the label at the row's end.
                            Column(modifier = Modifier.weight(1f)) {
                                Text(msg.subject ?: "Mensaje", style = MaterialTheme.typography.titleMedium)
                                Spacer(Modifier.height(4.dp))
                                Text(
                                    msg.createdAt,
                                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                                    style = MaterialTheme.typography.bodySmall
                                )
                            }
                            if (!msg.read) {
                                Badge { Text("Nuevo") }
                            } else {
                                Text("Leído", color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.labelMedium)
                            }
                        }
                    }
                }
            }
        }
    }

    // The dialog appears only when the selected id matches a message in the list.
    if (detailMessage != null) {
        AlertDialog(
            onDismissRequest = { openDetailId = null },
            confirmButton = {
                TextButton(onClick = { openDetailId = null }) { Text("Cerrar") }
            },
            title = { Text(detailMessage.subject ?: "Mensaje") },
            text = {
                Column(
                    modifier = Modifier
                        .heightIn(max = 360.dp)
                        .verticalScroll(rememberScrollState())
                ) {
                    // The dialog body is capped at 360dp and scrolls, so a long message can't push
                    // the close button off screen.
                    Text(
                        detailMessage.createdAt,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodySmall
                    )
                    Spacer(Modifier.height(12.dp))
                    Text(detailMessage.body, style = MaterialTheme.typography.bodyMedium)
                }
            }
        )
    }
}
