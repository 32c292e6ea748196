/*
 * Shows the assistant conversation from ChatAssistantViewModel in a modal sheet that opens fully
 * expanded, and shows nothing while isVisible is false. The view model owns the messages, the
 * error and the sending state; the sheet keeps only the typed text and the list's scroll position.
 * On each opening it asks the view model to ensure a welcome, it scrolls to the newest message as
 * the count changes, and it sends the input through the view model, clearing the field at once.
 */
package com.rennoro.patient.ui.screens.assistant

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberModalBottomSheetState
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

/**
 * The assistant's conversation in a bottom sheet: the patient's messages on the right, the
 * assistant's on the left.
 */
@Composable
fun ChatAssistantBottomSheet(
    isVisible: Boolean,
    onDismiss: () -> Unit,
    viewModel: ChatAssistantViewModel
) {
    // The early return takes the sheet out of composition, which drops its remembered input and
    // scroll state, so each opening starts with an empty field at the top of the list.
    if (!isVisible) return
    val state by viewModel.state.collectAsState()
    var input by remember { mutableStateOf("") }
    val listState = rememberLazyListState()

    LaunchedEffect(Unit) {
        // Runs each time the sheet enters composition, so ensureWelcome is called on every
        // opening; whether a welcome message is added is up to the view model.
        viewModel.ensureWelcome()
    }
    // Keyed on the message count, so the list scrolls whenever a message is added or removed, but
    // not when a message changes in place.
    LaunchedEffect(state.messages.size) {
        if (state.messages.isNotEmpty()) listState.animateScrollToItem(state.messages.lastIndex)
    }

    // With skipPartiallyExpanded, the sheet opens straight to full height, with no half-open stop.
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    ) {
        Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text("Asistente", style = MaterialTheme.typography.titleLarge, modifier = Modifier.weight(1f))
                TextButton(onClick = viewModel::resetConversation) { Text("Nueva conversación") }
            }
            // The list is capped at 320 dp and scrolls within that height, which keeps the error
            // row and the input below it on screen.
            LazyColumn(
                state = listState,
                modifier = Modifier.fillMaxWidth().heightIn(max = 320.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                items(state.messages) { message ->
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = if (message.isUser) Arrangement.End else Arrangement.Start
                    ) {
                        Surface(
                            color = if (message.isUser) {
                                MaterialTheme.colorScheme.primaryContainer
                            } else {
                                MaterialTheme.colorScheme.surfaceVariant
                            },
                            shape = RoundedCornerShape(12.dp)
                        ) {
                            Text(message.text, modifier = Modifier.padding(12.dp))
                        }
                    }
                }
            }
            // The error row shows only while the state holds an error; Cerrar clears it through
            // the view model without sending anything again.
            state.error?.let { error ->
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(error, color = MaterialTheme.colorScheme.error, modifier = Modifier.weight(1f))
                    TextButton(onClick = viewModel::clearError) { Text("Cerrar") }
                }
            }
            Row(verticalAlignment = Alignment.CenterVertically) {
                OutlinedTextField(
                    value = input,
                    onValueChange = { input = it },
                    placeholder = { Text("Escriba su pregunta") },
                    modifier = Modifier.weight(1f)
                )
                // The field is cleared right after the call, without waiting for the reply. Blank
                // input is still passed on, since the sheet makes no check of its own.
                IconButton(
                    onClick = {
                        viewModel.sendMessage(input)
                        input = ""
                    },
                    enabled = !state.isSending
                ) {
                    // While a message is sending, the button is disabled and shows a spinner,
                    // which blocks a second send until the first one finishes.
                    if (state.isSending) {
                        CircularProgressIndicator(modifier = Modifier.size(20.dp))
                    } else {
                        Icon(Icons.AutoMirrored.Filled.Send, "Enviar")
                    }
                }
            }
            Spacer(Modifier.height(16.dp))
        }
    }
}
