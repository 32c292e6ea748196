/*
 * After sign-in, these tests check two screens. On the dashboard they check which appointments
 * appear and their order, comparing the top edges of their text nodes. On the payments tab they
 * check the pending total, each charge's pending amount, and the empty text shown once the stored
 * patient id is gone.
 */
package com.rennoro.patient.ui.screens.dashboard

import android.content.Context
import androidx.compose.ui.test.onNodeWithText
import com.rennoro.patient.AppTest
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment

class DashboardAndPaymentsTest : AppTest() {

    /**
     * This is the top edge in root coordinates, so a smaller value means higher on the screen.
     */
    private fun top(text: String) = compose.onNodeWithText(text).fetchSemanticsNode().boundsInRoot.top

    @Test
    fun dashboardListsOnlyComingScheduledAndConfirmedAppointmentsEarliestFirst() {
        signInAsAna()
        waitForText("Consulta cardiológica")
        // confirmed, within hours, before scheduled in five days
        assertTrue(top("Consulta general") < top("Consulta cardiológica"))
        // overdue (past), cancelled and completed ones are left out
        compose.onNodeWithText("Certificado médico").assertDoesNotExist()
        compose.onNodeWithText("Electrocardiograma").assertDoesNotExist()
        compose.onNodeWithText("Consulta general").assertExists()
    }

    @Test
    fun paymentsShowTheSumOfWhatIsPendingWithAnOverpaidChargeCountingZero() {
        signInAsAna()
        openTab("Pagos")
        // 650.00 is the two pending amounts below added together, 300 + 350. The overpaid charge
        // therefore adds nothing to the total.
        waitForText("Total pendiente: $650.00")
        compose.onNodeWithText("Pendiente: $300.00").assertExists()
        compose.onNodeWithText("Pendiente: $350.00").assertExists()
    }

    @Test
    fun paymentsStopLoadingWhenNoPatientIdIsStored() {
        signInAsAna()
        RuntimeEnvironment.getApplication().getSharedPreferences("rennoro_prefs", Context.MODE_PRIVATE)
            .edit().remove("patient_id").commit()
        // The tab is opened after the id is removed, so it loads without one. It must end on its
        // empty text rather than keep loading.
        openTab("Pagos")
        waitForText("No hay cargos registrados")
    }
}
