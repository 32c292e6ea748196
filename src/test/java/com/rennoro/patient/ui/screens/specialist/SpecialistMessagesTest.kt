/*
 * The specialist tab first shows the primary professional's thread. Picking another professional
 * from the selector swaps in their thread. Sending a message is confirmed by that professional's
 * name and puts the sent text on screen.
 */
package com.rennoro.patient.ui.screens.specialist

import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.rennoro.patient.AppTest
import org.junit.Test

class SpecialistMessagesTest : AppTest() {

    @Test
    fun choosingTheSecondProfessionalShowsTheirMessagesAndSendingAddsOne() {
        signInAsAna()
        openTab("Especialista")
        // the primary professional comes first
        waitForText("Sí, una cada mañana con el desayuno.")
        // Clicking the current professional's label is what brings up the others to pick from.
        compose.onNodeWithText("Dr. Jorge Salas (Cardiología)").performClick()
        waitForText("Dra. Laura Méndez (Medicina General)")
        compose.onNodeWithText("Dra. Laura Méndez (Medicina General)").performClick()
        waitForText("Su certificado está listo para recoger.")
        compose.onNodeWithText("Sí, una cada mañana con el desayuno.").assertDoesNotExist()

        compose.onNodeWithText("Mensaje").performTextInput("Gracias, paso mañana.")
        compose.onNodeWithText("Enviar mensaje").performClick()
        waitForText("Mensaje enviado a Dra. Laura Méndez")
        compose.waitUntil(10_000) {
            // Polls for up to ten seconds until exactly two nodes carry the sent text, rather than
            // checking once right after the confirmation.
            compose.onAllNodesWithText("Gracias, paso mañana.").fetchSemanticsNodes().size == 2
        }
    }
}
