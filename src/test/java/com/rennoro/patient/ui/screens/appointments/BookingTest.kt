/*
 * UI tests of the booking form, which goes from specialty to professional, service, day and time
 * before Confirmar cita. They check that choosing the same specialty again reuses the loaded
 * professionals. They check that a specialty with no professional offers general medicine with its
 * choices preselected. And they check that the server's rejection is shown when another patient
 * takes the slot first through the stub's HTTP API.
 */
package com.rennoro.patient.ui.screens.appointments

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelected
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import com.google.gson.JsonParser
import com.rennoro.patient.AppTest
import java.net.HttpURLConnection
import java.net.URL
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test

class BookingTest : AppTest() {

    /**
     * Two days ahead keeps the day in the future; dayLabel is the text of the day button and of
     * the list's date line.
     */
    private val day = LocalDate.now().plusDays(2)
    private val dayLabel = day.format(DateTimeFormatter.ofPattern("dd/MM/yyyy"))

    @Before
    fun openBooking() {
        signInAsAna()
        openTab("Citas")
        waitForText("Agendar cita")
        compose.onNodeWithText("Agendar cita").performClick()
        waitForText("Cardiología")
    }

    private fun chooseCardiologyUpToTheSlot() {
        compose.onNodeWithText("Cardiología").performClick()
        waitForText("Dr. Jorge Salas")
        compose.onNodeWithText("Dr. Jorge Salas").performClick()
        waitForText("Consulta cardiológica")
        compose.onNodeWithText("Consulta cardiológica").performClick()
        tap(dayLabel)
        tap("10:30")
    }

    /** Waits for the form's control, scrolls the form to it and taps it. */
    private fun tap(text: String) {
        waitForText(text)
        // performScrollTo brings controls below the fold into view on the 400 by 900 dp screen
        // before tapping.
        compose.onNodeWithText(text).performScrollTo().performClick()
    }

    @Test
    fun bookingAFreeSlotAddsItToTheListAsMadeInTheApp() {
        // the same specialty again, with the same last_updated: the cached list, no second full load
        compose.onNodeWithText("Cardiología").performClick()
        waitForText("Dr. Jorge Salas")
        compose.onNodeWithText("Cardiología").performClick()
        // Each tap on a specialty sends one check request; waiting for the second ensures the
        // repeat tap has been handled.
        compose.waitUntil(10_000) { clinic.requests.count { it.startsWith("GET professionals.php?check=1") } == 2 }
        compose.waitForIdle()
        // The pause, between idle waits, leaves time for a full load triggered by the second check
        // to reach the stub's log before the count.
        Thread.sleep(300)
        compose.waitForIdle()
        assertEquals(1, clinic.requests.count { it.startsWith("GET professionals.php?specialty_id=2") })

        chooseCardiologyUpToTheSlot()
        tap("Confirmar cita")
        waitForText("Mis citas")
        scrollTo(hasText("Consulta cardiológica") and hasText("Fecha: $dayLabel 10:30") and hasText("Agendada en la app"))
    }

    @Test
    fun aSpecialtyWithNoProfessionalOffersGeneralMedicine() {
        compose.onNodeWithText("Dermatología").performClick()
        waitForText("Sin especialistas disponibles")
        compose.onNodeWithText("Medicina general").performClick()
        compose.waitUntil(10_000) {
            compose.onAllNodes(hasText("Dra. Laura Méndez") and isSelected()).fetchSemanticsNodes().isNotEmpty() &&
                compose.onAllNodes(hasText("Consulta general") and isSelected()).fetchSemanticsNodes().isNotEmpty()
        }
    }

    @Test
    fun aSlotTakenInTheMeantimeShowsTheServersError() {
        chooseCardiologyUpToTheSlot()
        // Runs after the app has listed 10:30 as free, so the app still offers the slot the server
        // now refuses.
        bookAsAnotherPatient("$day 10:30:00")
        tap("Confirmar cita")
        waitForText("El horario seleccionado ya no está disponible")
    }

    /** Another patient books the slot through the server's own API. */
    private fun bookAsAnotherPatient(startAt: String) {
        // Signs in through the API and reads the token field of the JSON reply.
        val token = JsonParser.parseString(post("api/patient_auth.php", """{"email":"carlos@example.com","password":"carlos123"}""", null))
            .asJsonObject["token"].asString
        post("api/appointments.php", """{"patient_id":2,"professional_id":2,"service_id":3,"start_at":"$startAt","duration_minutes":30}""", token)
    }

    private fun post(path: String, json: String, token: String?): String {
        val connection = URL(clinic.baseUrl + path).openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        // Only requests with a token get the bearer header; the sign-in call passes null.
        token?.let { connection.setRequestProperty("Authorization", "Bearer $it") }
        connection.outputStream.use { it.write(json.toByteArray()) }
        // HttpURLConnection throws on an error status when the body is read, so a rejected request
        // fails the test.
        return connection.inputStream.use { it.readBytes().decodeToString() }
    }
}
