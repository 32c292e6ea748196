/*
 * Creates a fresh subject text state starting empty, and every call returns a new instance.
 */
package com.rennoro.patient.ui.screens.specialist

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal class SubjectStateFactory : () -> MutableState<String> {
    override fun invoke(): MutableState<String> = mutableStateOf("")
}
