/*
 * Invoking it sends the subject and body to the view model, reading both states at call time so
 * the latest typed text goes out.
 */
package com.rennoro.patient.ui.screens.specialist

import androidx.compose.runtime.MutableState

internal class SendMessageAction(
    private val viewModel: SpecialistMessagesViewModel,
    private val subjectState: MutableState<String>,
    private val bodyState: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        viewModel.sendMessage(
            subject = subjectState.value,
            body = bodyState.value,
            onSuccess = {},
        )
    }
}
