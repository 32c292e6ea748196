package com.rennoro.patient

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.ComposeTimeoutException
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import clinicstub.ClinicServer
import com.rennoro.patient.data.local.PreferencesManager
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The start example (README): does the host's part only. It starts the clinic stub on a free
 * loopback port, saves that base URL with PreferencesManager.saveBaseUrl, launches MainActivity
 * under Robolectric and prints the text the screen shows. Given -Dstart.email and
 * -Dstart.password, it then signs in on that screen as a user would and prints the screen again.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h900dp")
class StartApp {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun start() {
        val clinic = ClinicServer().start()
        runBlocking { PreferencesManager(RuntimeEnvironment.getApplication()).saveBaseUrl(clinic.baseUrl) }
        ActivityScenario.launch(MainActivity::class.java).use {
            printScreen()
            val email = System.getProperty("start.email")
            val password = System.getProperty("start.password")
            if (email != null && password != null) {
                compose.onNodeWithText("Correo electrónico").performTextInput(email)
                compose.onNodeWithText("Contraseña").performTextInput(password)
                compose.onNodeWithText("Ingresar").performClick()
                try {
                    compose.waitUntil(5_000) { compose.onAllNodesWithText("Iniciar sesión").fetchSemanticsNodes().isEmpty() }
                    Thread.sleep(1_000)
                } catch (_: ComposeTimeoutException) {
                }
                printScreen()
            }
        }
        clinic.stop()
    }

    private fun printScreen() {
        compose.waitForIdle()
        println("--- screen ---")
        compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.Text)).fetchSemanticsNodes().forEach { node ->
            println(node.config[SemanticsProperties.Text].joinToString(" | "))
        }
    }
}
