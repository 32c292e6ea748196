/*
 * Tests the sign-in flow end to end: the start screen, the saved session surviving an activity
 * recreate, local validation and a server error. It also covers signing out before a second
 * patient signs in, whose badges and tabs must be their own.
 */
package com.rennoro.patient

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasStateDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import org.junit.Assert.assertTrue
import org.junit.Test

class SignInTest : AppTest() {

    @Test
    fun opensOnSignInAndOnTheMainScreenOnceASessionIsSaved() {
        compose.onNodeWithText("Iniciar sesión").assertIsDisplayed()
        signInAsAna()
        listOf("Inicio", "Citas", "Expediente", "Pagos", "Mensajes", "Especialista").forEach {
            compose.onNodeWithText(it).assertIsDisplayed()
        }
        // a new start with the saved session goes straight to the main screen
        compose.activityRule.scenario.recreate()
        waitForText("Hola, Ana López Torres")
        compose.onNodeWithText("Iniciar sesión").assertDoesNotExist()
    }

    @Test
    fun blankFieldsSendNothingAndAWrongPasswordShowsTheServersError() {
        compose.onNodeWithText("Ingresar").performClick()
        compose.onNodeWithText("Ingrese su correo y contraseña").assertIsDisplayed()
        // Blank fields are caught in the app, so the stub's request log must hold no sign-in POST.
        assertTrue(clinic.requests.none { it.startsWith("POST patient_auth.php") })

        signIn("ana@example.com", "incorrecta")
        waitForText("Correo o contraseña incorrectos")
        // The main screen's Inicio tab never appears after the rejected sign-in.
        compose.onNodeWithText("Inicio").assertDoesNotExist()
    }

    @Test
    fun signingOutReturnsToSignInAndTheNextPatientSeesOnlyTheirOwnData() {
        signInAsAna()
        // Ana's 2 differs from Carlos's 1, so the later wait fails if her count outlives the
        // sign-out.
        waitForBadge("Mensajes", 2)
        compose.onNodeWithContentDescription("Cerrar sesión").performClick()
        waitForText("Iniciar sesión")

        signIn("carlos@example.com", "carlos123")
        waitForText("Hola, Carlos Ruiz")
        waitForBadge("Mensajes", 1)
        compose.onNode(hasText("Expediente") and hasStateDescription("1 sin leer")).assertDoesNotExist()
        // no assigned professional: no Specialist tab
        compose.onNodeWithText("Especialista").assertDoesNotExist()
    }
}
