/*
 * Shows the patient's charges from PaymentsViewModel. A card with the total pending amount is
 * always on top. Below it comes exactly one of a spinner, the error text, an empty-list note or
 * the list of charge cards, each with its totals and line items. Amounts go through money and
 * status codes through chargeStatusLabel.
 */
package com.rennoro.patient.ui.screens.payments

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
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import java.util.Locale

/**
 * Locale.US fixes comma grouping and a dot decimal whatever the device locale; the dollar sign is
 * literal. Example: 1234.5 gives "$1,234.50".
 */
private fun money(amount: Double) = String.format(Locale.US, "$%,.2f", amount)

/**
 * Matched on the lowercased code, so "PAID" gives "Pagado"; an unknown code is shown exactly as
 * received.
 */
private fun chargeStatusLabel(status: String) = when (status.lowercase()) {
    "pending" -> "Pendiente"
    "partial" -> "Pago parcial"
    "paid" -> "Pagado"
    "cancelled" -> "Cancelado"
    else -> status
}

@Composable
fun PaymentsScreen(viewModel: PaymentsViewModel = hiltViewModel()) {
    val charges by viewModel.charges.collectAsState()
    val pendingAmount by viewModel.pendingAmount.collectAsState()
    val isLoading by viewModel.isLoading.collectAsState()
    val errorMessage by viewModel.errorMessage.collectAsState()

    Column(modifier = Modifier.fillMaxSize().padding(16.dp)) {
        Text("Mis pagos", style = MaterialTheme.typography.headlineSmall)
        Spacer(Modifier.height(12.dp))
        Card(
            modifier = Modifier.fillMaxWidth(),
            colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.primaryContainer)
        ) {
            Text(
                "Total pendiente: ${money(pendingAmount)}",
                modifier = Modifier.padding(16.dp),
                style = MaterialTheme.typography.titleMedium,
                color = MaterialTheme.colorScheme.onPrimaryContainer
            )
        }
        Spacer(Modifier.height(16.dp))
        // Loading is checked first and the error before emptiness, so the spinner hides both the
        // error and any earlier list.
        if (isLoading) {
            CircularProgressIndicator()
        } else if (errorMessage != null) {
            // errorMessage is a delegated property, so Kotlin cannot smart-cast it to non-null
            // here; orEmpty only satisfies the type.
            Text(errorMessage.orEmpty(), color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodyLarge)
        } else if (charges.isEmpty()) {
            Text(
                "No hay cargos registrados",
                style = MaterialTheme.typography.bodyLarge,
                color = MaterialTheme.colorScheme.onSurfaceVariant
            )
        } else {
            LazyColumn(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                // Keys are charge ids, so each must be unique within the list; Compose rejects
                // duplicate keys in a lazy list.
                items(charges, key = { it.id }) { charge ->
                    Card(modifier = Modifier.fillMaxWidth()) {
                        Column(modifier = Modifier.padding(16.dp)) {
                            Text("Cargo #${charge.id} · ${chargeStatusLabel(charge.status)}", style = MaterialTheme.typography.titleMedium)
                            // A missing date leaves an empty line above the amounts.
                            Text(charge.createdAt ?: "", style = MaterialTheme.typography.bodySmall)
                            Spacer(Modifier.height(8.dp))
                            Text("Total: ${money(charge.totalAmount)}")
                            Text("Pagado: ${money(charge.paidAmount)}")
                            Text("Pendiente: ${money(charge.pendingAmount)}")
                            charge.items.orEmpty().forEach { item ->
                                Text(
                                    "${item.description ?: "Concepto"} x${item.quantity}: ${money(item.amount)}",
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
}
