/*
 * UI tests of the appointments list against the stub's seeded appointments for Ana. They check the
 * status labels and hints, the origin and duration lines, and the cancel dialog for a distant, a
 * near and an overdue appointment.
 */
package com.rennoro.patient.ui.screens.appointments

import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.rennoro.patient.AppTest
import org.junit.Before
import org.junit.Test

class AppointmentsTest : AppTest() {

    @Before
    fun openAppointments() {
        signInAsAna()
        openTab("Citas")
        // Waiting for a known service ensures the list has loaded before any test scrolls it.
        waitForText("Certificado médico")
    }

    /**
     * hasText on the merged tree matches a node whose merged texts include both strings, so it
     * picks one appointment card by service and status.
     */
    private fun card(service: String, status: String) = hasText(service) and hasText(status)

    @Test
    fun listShowsEachAppointmentWithItsStateOriginAndDuration() {
        // past and still scheduled: overdue, with its hint; made in the app
        scrollToAndClick(card("Certificado médico", "Vencida / no asistió"))
        // The tap opened a dialog, which must be closed before the list can be scrolled again.
        compose.onNodeWithText("Cerrar").performClick()
        scrollTo(
            card("Certificado médico", "Esta cita ya pasó sin atenderse y quedó vencida automáticamente.") and
                hasText("Agendada en la app")
        )
        // completed today, 45 minutes, made by the clinic
        scrollTo(card("Consulta general", "Atendida") and hasText("45 min") and hasText("Agendada por la clínica (web)"))
        // pending ones carry the tap hint
        scrollTo(card("Consulta general", "Confirmada") and hasText("Pulse para continuar o cancelar con 24 horas de anticipación."))
        scrollTo(card("Electrocardiograma", "Cancelada"))
    }

    @Test
    fun cancellingMoreThanADayAheadShowsTheServersMessageAndTheNewState() {
        scrollToAndClick(card("Consulta cardiológica", "Programada"))
        compose.onNodeWithText("Puede continuar con su cita o cancelarla.").assertExists()
        compose.onNodeWithText("Cancelar cita").performClick()
        // The confirmation text comes from the stub's response.
        waitForText("Cita cancelada correctamente")
        scrollTo(card("Consulta cardiológica", "Cancelada"))
    }

    @Test
    fun appointmentsWithinADayOrOverdueCannotBeCancelled() {
        scrollToAndClick(card("Consulta general", "Confirmada"))
        compose.onNodeWithText("Esta cita ya no puede cancelarse porque debe hacerse con al menos 24 horas de anticipación.").assertExists()
        compose.onNodeWithText("Cancelar cita").assertIsNotEnabled()
        // Continuar closes this dialog so the next card can be tapped.
        compose.onNodeWithText("Continuar").performClick()

        scrollToAndClick(card("Certificado médico", "Vencida / no asistió"))
        compose.onNodeWithText("Esta cita ya pasó y no consta como atendida ni cancelada. Estado: vencida (no asistió).").assertExists()
        // An overdue appointment's dialog has no cancel button at all, rather than a disabled one.
        compose.onNodeWithText("Cancelar cita").assertDoesNotExist()
    }
}
