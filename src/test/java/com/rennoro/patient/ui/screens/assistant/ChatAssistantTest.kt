/*
 * Each test signs in, opens the assistant and waits for its greeting before asking anything. One
 * test checks that a reply is scrolled fully into view. The other checks that a failed request
 * shows an error while the question stays on screen.
 */
package com.rennoro.patient.ui.screens.assistant

import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.rennoro.patient.AppTest
import org.junit.Before
import org.junit.Test

class ChatAssistantTest : AppTest() {

    @Before
    fun openAssistant() {
        signInAsAna()
        compose.onNodeWithContentDescription("Asistente").performClick()
        waitForText("Hola. Puede preguntar", substring = true)
    }

    /**
     * This types into the field found by its placeholder text and presses send. It does not wait,
     * so each caller waits for the reply itself.
     */
    private fun ask(question: String) {
        compose.onNodeWithText("Escriba su pregunta").performTextInput(question)
        compose.onNodeWithContentDescription("Enviar").performClick()
    }

    @Test
    fun citasHoyAnswersWithTodaysAppointmentAndTheNextReplyComesIntoSight() {
        ask("citas hoy")
        // A substring match, because the appointment line sits inside a longer reply. Waiting here
        // means the second question is only sent once the first answer is on screen.
        waitForText("00:00 Consulta general con Dra. Laura Méndez (Atendida)", substring = true)
        ask("¿cuántos mensajes sin leer tengo?")
        // Polls for up to ten seconds until exactly one node holds the new reply and its parent
        // bubble is not clipped.
        compose.waitUntil(10_000) { isWhollyInSight("mensajes sin leer y") }
    }

    /** Whether the message bubble holding [text] is shown whole, not cut off by the list's edge. */
    private fun isWhollyInSight(text: String) =
        compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().singleOrNull()?.parent
            ?.let { bubble -> bubble.boundsInRoot.height == bubble.size.height.toFloat() } == true

    @Test
    fun anErrorAnswerIsShownAndTheQuestionStays() {
        // With the sessions ended, the question below can only get an error back. The test then
        // checks both the error text and that the typed question is still shown.
        clinic.expireSessions()
        ask("ayuda")
        waitForText("Sesión no válida o expirada")
        compose.onNodeWithText("ayuda").assertExists()
    }
}
