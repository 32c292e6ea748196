/*
 * Every test starts signed in and waits for badge counts of 1 on the record tab and 2 on the
 * messages tab. Two tests open an unread item, wait for its full text, close it and check that its
 * row shows as read and its badge has dropped. The third ends the sessions and checks that the
 * error text appears instead of the empty-list text.
 */
package com.rennoro.patient.ui.screens.messages

import androidx.compose.ui.test.hasStateDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.rennoro.patient.AppTest
import org.junit.Before
import org.junit.Test

/** The clinical record and the clinic's messages: open an unread one, it is marked read, the badge follows. */
class ReadingTest : AppTest() {

    @Before
    fun signInAndSeeBadges() {
        signInAsAna()
        // Waiting for both counts fixes the starting numbers that the tests below expect to drop.
        waitForBadge("Expediente", 1)
        waitForBadge("Mensajes", 2)
    }

    @Test
    fun openingAnUnreadNoteShowsItWholeAndLowersTheExpedienteBadge() {
        openTab("Expediente")
        waitForText("Dr. Jorge Salas")
        // The row is matched by both the author's name and the unread label, so an already read
        // note by the same author is not the one clicked.
        compose.onNode(hasText("Dr. Jorge Salas") and hasText("Nuevo")).performClick()
        waitForText("Paciente con presión arterial controlada. Continuar con el tratamiento y control en un mes.")
        compose.onNodeWithText("Cerrar").performClick()
        // Polls for up to ten seconds after closing, until the row shows as read.
        compose.waitUntil(10_000) {
            compose.onAllNodes(hasText("Dr. Jorge Salas") and hasText("Leído")).fetchSemanticsNodes().isNotEmpty()
        }
        // The badge started at 1, so once the note is read no node may still carry the "1 sin
        // leer" state.
        compose.onNode(hasText("Expediente") and hasStateDescription("1 sin leer")).assertDoesNotExist()
    }

    @Test
    fun openingAnUnreadMessageShowsItWholeAndLowersTheMessagesBadge() {
        openTab("Mensajes")
        waitForText("Recordatorio de cita")
        compose.onNodeWithText("Recordatorio de cita").performClick()
        waitForText("Le recordamos llegar 10 minutos antes de su cita de cardiología.")
        // The badge drops from 2 to 1 while the message is still open, before "Cerrar" is pressed.
        waitForBadge("Mensajes", 1)
        compose.onNodeWithText("Cerrar").performClick()
        compose.onNode(hasText("Recordatorio de cita") and hasText("Leído")).assertExists()
    }

    @Test
    fun aFailedLoadOfMessagesIsReportedNotShownAsNoMessages() {
        clinic.expireSessions()
        openTab("Mensajes")
        waitForText("Sesión no válida o expirada")
        // The empty-list text must be absent, so a failed load is not mistaken for having no
        // messages.
        compose.onNodeWithText("No hay mensajes").assertDoesNotExist()
    }
}
