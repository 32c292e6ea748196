/*
 * Copies each edited subject text into the shared subject state it holds.
 */
package com.rennoro.patient.ui.screens.specialist

import androidx.compose.runtime.MutableState

internal class SubjectChangeHandler(private val subjectState: MutableState<String>) :
    (String) -> Unit {
    override fun invoke(it: String) {
        subjectState.value = it
    }
}
