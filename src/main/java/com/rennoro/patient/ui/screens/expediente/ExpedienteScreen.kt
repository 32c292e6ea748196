/*
 * Shows the patient's clinical notes as a list of cards and opens a dialog with the full text of a
 * tapped note. Notes, loading flag and error message come from three view model flows collected as
 * Compose state. The only local state is the id of the open note. The screen calls
 * onExpedienteScreenVisible once when it enters composition, and calls markNoteRead whenever an
 * unread note is opened. The dialog's note is looked up by id in the current list, so it follows
 * list updates.
 */
package com.rennoro.patient.ui.screens.expediente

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
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel

@Composable
fun ExpedienteScreen(viewModel: ExpedienteViewModel = hiltViewModel()) {
    val notes by viewModel.notes.collectAsState()
    val isLoading by viewModel.isLoading.collectAsState()
    val errorMessage by viewModel.errorMessage.collectAsState()
    // Holds only the id, not the note, so the dialog always shows the latest copy of that note
    // from the collected list.
    var openDetailId by remember { mutableStateOf<Int?>(null) }

    // Recomputed on every recomposition. If note 7 is open and a reload drops it, detailNote
    // becomes null and the dialog disappears, even though openDetailId still holds 7.
    val detailNote = openDetailId?.let { id -> notes.find { it.id == id } }

    // The Unit key makes this run once per entry into composition, not on each recomposition. It
    // runs again only if the screen leaves composition and comes back.
    LaunchedEffect(Unit) {
        viewModel.onExpedienteScreenVisible()
    }

    // Marks the opened note as read when it was still unread.
    LaunchedEffect(openDetailId, notes) {
        // The effect restarts when either the open id or the notes list changes, so a note that is
        // still unread after a list update is checked again.
        val id = openDetailId ?: return@LaunchedEffect
        val note = notes.find { it.id == id } ?: return@LaunchedEffect
        if (!note.read) viewModel.markNoteRead(id)
    }

    Column(modifier = Modifier.fillMaxSize().padding(16.dp)) {
        Text("Mi expediente", style = MaterialTheme.typography.headlineSmall)
        Text(
            "Resumen de consultas y diagnósticos — toque una nota para leerla completa",
            style = MaterialTheme.typography.bodyMedium,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
        Spacer(Modifier.height(16.dp))

        // Branch order sets priority: loading hides everything, then an error hides any notes,
        // then an empty list shows its message, and only otherwise is the list drawn.
        if (isLoading) {
            CircularProgressIndicator()
        } else if (errorMessage != null) {
            // errorMessage is a delegated property, so the null check above does not smart-cast
            // it, and orEmpty turns it into a String.
            Text(errorMessage.orEmpty(), color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodyLarge)
        } else if (notes.isEmpty()) {
            Text(
                "No hay notas clínicas registradas",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodyLarge,
            )
        } else {
            LazyColumn(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                // Items are keyed by note id, so cards keep their identity when the list reorders.
                // Compose's LazyColumn throws if two notes share an id.
                items(notes, key = { it.id }) { note ->
                    Card(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable { openDetailId = note.id },
                        colors = CardDefaults.cardColors(
                            containerColor = if (note.read) {
                                MaterialTheme.colorScheme.surfaceVariant
                            } else {
                                // Unread notes get a tint of primaryContainer at 35% opacity,
                                // while read ones use the plain surfaceVariant.
                                MaterialTheme.colorScheme.primaryContainer.copy(alpha = 0.35f)
                            },
                        ),
                    ) {
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(16.dp),
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.SpaceBetween,
                        ) {
                            // weight(1f) gives the text column all the width left over, keeping
                            // the badge or the read label at the right edge.
                            Column(modifier = Modifier.weight(1f)) {
                                Text(
                                    note.professionalName ?: "Consulta",
                                    style = MaterialTheme.typography.titleMedium,
                                )
                                Spacer(Modifier.height(4.dp))
                                Text(
                                    note.createdAt ?: "",
                                    style = MaterialTheme.typography.bodySmall,
                                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                                )
                            }
                            if (!note.read) {
                                // The badge marks notes whose read flag is still false, and the
                                // branch below handles read notes.
                                Badge { unreadBadgeLabel() }
                            } else {
                                Text(
                                    "Leído",
                                    style = MaterialTheme.typography.labelMedium,
                                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    // Tapping outside and the close button both reset openDetailId to null, which removes the
    // dialog on the next recomposition.
    if (detailNote != null) {
        AlertDialog(
            onDismissRequest = { openDetailId = null },
            confirmButton = {
                TextButton(onClick = { openDetailId = null }) { closeButtonLabel() }
            },
            title = { Text(detailNote.professionalName ?: "Nota clínica") },
            text = {
                Column(
                    modifier = Modifier
                        .heightIn(max = 360.dp)
                        .verticalScroll(rememberScrollState()),
                ) {
                    // The enclosing column is capped at 360 dp and scrolls vertically, so long
                    // note content scrolls inside the dialog instead of making it taller.
                    Text(
                        detailNote.createdAt ?: "",
                        style = MaterialTheme.typography.bodySmall,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                    // A null or whitespace-only type, for example "  ", becomes null, and then
                    // both the label and its spacer are skipped.
                    val noteType = detailNote.noteType?.takeIf { it.isNotBlank() }
                    if (noteType != null) {
                        Spacer(Modifier.height(8.dp))
                        Text(noteType, style = MaterialTheme.typography.labelMedium, color = MaterialTheme.colorScheme.primary)
                    }
                    Spacer(Modifier.height(12.dp))
                    // content is used without a fallback, unlike the nullable name, date and type
                    // fields above.
                    Text(detailNote.content, style = MaterialTheme.typography.bodyMedium)
                }
            },
        )
    }
}
