/*
 * Gives subclasses the stub, the compose rule and helpers that sign in, open tabs and wait on the
 * semantics tree. The helpers wait for up to ten seconds, since screens fill in from network
 * responses after the action that caused them.
 */
package com.rennoro.patient

import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasStateDescription
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import clinicstub.ClinicServer
import com.rennoro.patient.data.local.PreferencesManager
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * Launches the real MainActivity (Hilt component, Retrofit) against the clinic stub, whose base
 * URL is saved through PreferencesManager before the activity starts.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h900dp")
abstract class AppTest {
    /**
     * Set in the stub's before step, so subclasses may read it, for example clinic.requests, only
     * while a test runs.
     */
    lateinit var clinic: ClinicServer

    private val stub = object : ExternalResource() {
        override fun before() {
            clinic = ClinicServer().start()
            // runBlocking makes the save finish before the compose rule starts the activity.
            runBlocking { PreferencesManager(RuntimeEnvironment.getApplication()).saveBaseUrl(clinic.baseUrl) }
        }

        override fun after() = clinic.stop()
    }

    /**
     * Not a rule of its own: it runs only through the chain below, inside the stub.
     */
    val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(stub).around(compose)

    fun waitForText(text: String, substring: Boolean = false) =
        compose.waitUntil(10_000) { compose.onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty() }

    fun waitForBadge(tab: String, count: Int) = compose.waitUntil(10_000) {
        // Matches the tab's item, whose merged semantics carry both its label and the state
        // description NavigationBarContent sets; a count of 2 looks for "2 sin leer".
        compose.onAllNodes(hasText(tab) and hasStateDescription("$count sin leer")).fetchSemanticsNodes().isNotEmpty()
    }

    fun signIn(email: String, password: String) {
        compose.onNodeWithText("Correo electrónico").performTextInput(email)
        compose.onNodeWithText("Contraseña").performTextInput(password)
        compose.onNodeWithText("Ingresar").performClick()
    }

    /** Signs in as the seeded patient Ana and waits for her dashboard. */
    fun signInAsAna() {
        signIn("ana@example.com", "ana123")
        waitForText("Hola, Ana López Torres")
    }

    fun openTab(label: String) {
        compose.onNodeWithText(label).performClick()
    }

    /** Waits until the screen's list (or form) can be scrolled to a node that matches. */
    fun scrollTo(matcher: SemanticsMatcher) = compose.waitUntil(10_000) {
        try {
            // A scroll that finds no match, or no scrollable node, fails with AssertionError;
            // catching it turns the failure into another poll until the ten seconds run out.
            compose.onAllNodes(hasScrollToNodeAction()).onFirst().performScrollToNode(matcher)
            true
        } catch (_: AssertionError) {
            false
        }
    }

    fun scrollToAndClick(matcher: SemanticsMatcher) {
        scrollTo(matcher)
        compose.onNode(matcher).performClick()
    }
}
