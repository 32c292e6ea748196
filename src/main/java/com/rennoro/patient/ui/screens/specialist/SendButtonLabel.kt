/*
 * Fills the send button: while a send is in flight it shows a small spinner in the onPrimary
 * colour, and otherwise it shows the send label.
 */
package com.rennoro.patient.ui.screens.specialist

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
internal fun RowScope.SendButtonLabel(isSendingState: State<Boolean>) {
    // Reading through the delegate makes this recompose whenever the sending flag flips.
    val isSending by isSendingState

    if (isSending) {
        CircularProgressIndicator(
            modifier = Modifier.size(18.dp),
            color = MaterialTheme.colorScheme.onPrimary,
        )
    } else {
        Text("Enviar mensaje")
    }
}
