package com.rennoro.patient.ui.screens.expediente

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/** Badge text of an unread note, as MessagesScreen writes it. */
@Composable
internal fun unreadBadgeLabel() {
    Text("Nuevo")
}

/** The detail dialog's close button text, as MessagesScreen writes it. */
@Composable
internal fun closeButtonLabel() {
    Text("Cerrar")
}
