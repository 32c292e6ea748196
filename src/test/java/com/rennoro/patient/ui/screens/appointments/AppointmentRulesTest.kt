/*
 * Unit tests for isPendingAppointment, isOverdueUnfinished, canCancelAppointment and
 * formatAppointmentDateTime, run on Appointment values whose start times are set relative to the
 * current time.
 */
package com.rennoro.patient.ui.screens.appointments

import com.rennoro.patient.data.model.Appointment
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The rules the appointments list and its cancel dialog rest on. */
class AppointmentRulesTest {

    /**
     * Only the start time and status code vary; every other constructor argument is fixed, so each
     * result depends on those two alone.
     */
    private fun appointment(startAt: String, statusCode: String?) =
        Appointment(1, 1, 1, null, startAt, null, 1, null, statusCode, null, null, null, null, null)

    /**
     * Formats now plus the given hours with seconds, one of the two layouts
     * formatAppointmentDateTime accepts; negative hours give a past time.
     */
    private fun inHours(hours: Long) =
        LocalDateTime.now().plusHours(hours).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))

    @Test
    fun pendingStatusesIgnoreCaseAndPastOnesAreOverdueNotPending() {
        assertTrue(isPendingAppointment(appointment(inHours(30), "CONFIRMED")))
        assertTrue(isPendingAppointment(appointment(inHours(30), "in_progress")))
        assertFalse(isPendingAppointment(appointment(inHours(30), "completed")))
        assertFalse(isPendingAppointment(appointment(inHours(30), null)))

        val past = appointment(inHours(-1), "scheduled")
        assertTrue(isOverdueUnfinished(past))
        assertFalse(isPendingAppointment(past))
        assertFalse(isOverdueUnfinished(appointment(inHours(-1), "cancelled")))
        // one in progress began in the past and is happening, not missed
        assertFalse(isOverdueUnfinished(appointment(inHours(-1), "in_progress")))
        // an unparseable date never counts as overdue
        assertFalse(isOverdueUnfinished(appointment("2020-01-01T10:00", "scheduled")))
    }

    @Test
    fun cancellingNeedsAFull24HoursAhead() {
        // 25 and 23 hours sit an hour either side of the 24-hour limit.
        assertTrue(canCancelAppointment(appointment(inHours(25), "scheduled")))
        assertFalse(canCancelAppointment(appointment(inHours(23), "scheduled")))
        // A cancelled appointment cannot be cancelled again, however far ahead it is.
        assertFalse(canCancelAppointment(appointment(inHours(48), "cancelled")))
    }

    @Test
    fun datesAreReadWithOrWithoutSecondsAndOthersShownAsSent() {
        // The output puts the day before the month and drops the seconds.
        assertEquals("05/03/2026 09:30", formatAppointmentDateTime("2026-03-05 09:30:00"))
        assertEquals("05/03/2026 09:30", formatAppointmentDateTime("2026-03-05 09:30"))
        assertEquals("2026-03-05T09:30", formatAppointmentDateTime("2026-03-05T09:30"))
    }
}
