/*
 * Copies each edited body text into the shared body state it holds.
 */
package com.rennoro.patient.ui.screens.specialist

import androidx.compose.runtime.MutableState

internal class BodyChangeHandler(private val bodyState: MutableState<String>) : (String) -> Unit {
    override fun invoke(it: String) {
        bodyState.value = it
    }
}
