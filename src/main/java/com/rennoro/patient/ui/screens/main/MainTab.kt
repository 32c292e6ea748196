/*
 * Defines the fixed set of bottom-bar tabs as six singleton objects. Each one pairs a Spanish
 * label, a Material icon and a composable lambda that calls its screen with default arguments, so
 * each screen gets its view model from Hilt. The lambda is only stored; a screen is composed
 * wherever a caller invokes tab.screen. The label is both the visible item text and the text the
 * UI tests look up to open a tab.
 */
package com.rennoro.patient.ui.screens.main

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CalendarMonth
import androidx.compose.material.icons.filled.Description
import androidx.compose.material.icons.filled.Email
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.MedicalServices
import androidx.compose.material.icons.filled.Payments
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector
import com.rennoro.patient.ui.screens.appointments.AppointmentsScreen
import com.rennoro.patient.ui.screens.dashboard.DashboardScreen
import com.rennoro.patient.ui.screens.expediente.ExpedienteScreen
import com.rennoro.patient.ui.screens.messages.MessagesScreen
import com.rennoro.patient.ui.screens.payments.PaymentsScreen
import com.rennoro.patient.ui.screens.specialist.SpecialistMessagesScreen

/** A bottom-bar tab: its label, its icon and the screen it shows. */
sealed class MainTab(
    val label: String,
    val icon: ImageVector,
    val screen: @Composable () -> Unit
) {
    data object Dashboard : MainTab("Inicio", Icons.Default.Home, { DashboardScreen() })
    data object Appointments : MainTab("Citas", Icons.Default.CalendarMonth, { AppointmentsScreen() })
    data object Expediente : MainTab("Expediente", Icons.Default.Description, { ExpedienteScreen() })
    data object Payments : MainTab("Pagos", Icons.Default.Payments, { PaymentsScreen() })
    /**
     * One of the two tabs NavigationBarContent badges, using the messages unread count.
     */
    data object Messages : MainTab("Mensajes", Icons.Default.Email, { MessagesScreen() })
    data object Specialist : MainTab("Especialista", Icons.Default.MedicalServices, { SpecialistMessagesScreen() })
}
