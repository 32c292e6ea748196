/*
 * Renders a read-only specialist picker inside an exposed dropdown box: a text field that shows
 * the current selection, and a menu that lists every assigned professional. The expanded flag is
 * shared through expandedState, so the caller's box and this menu open and close together. Picking
 * an item passes it to the view model and closes the menu. The field's text is not set here; it
 * changes only when selectedProfessionalState changes.
 */
package com.rennoro.patient.ui.screens.specialist

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBoxScope
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import com.rennoro.patient.data.remote.AssignedProfessionalSummary

@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun ExposedDropdownMenuBoxScope.ProfessionalDropdownBox(
    selectedProfessionalState: State<AssignedProfessionalSummary?>,
    expandedState: MutableState<Boolean>,
    assignedProfessionalsState: State<List<AssignedProfessionalSummary>>,
    viewModel: SpecialistMessagesViewModel,
) {
    val selected = selectedProfessionalState.value
    var expanded by expandedState
    val assignedProfessionals by assignedProfessionalsState

    // Builds the field text from the name plus the specialty in parentheses. For example, a null
    // name with specialty "Cardiología" gives "Especialista (Cardiología)", and a blank specialty
    // leaves out the parentheses.
    val selectedText =
        if (selected != null) {
            val name = selected.name ?: "Especialista"
            val specialty =
                if (!selected.specialtyName.isNullOrBlank()) " (${selected.specialtyName})"
                else ""
            "$name$specialty"
        } else {
            "Seleccione especialista"
        }

    // Typed input is discarded and the field is read-only, so its text changes only through
    // selection. menuAnchor positions the menu against this field.
    OutlinedTextField(
        value = selectedText,
        onValueChange = {},
        readOnly = true,
        label = { Text("Especialista asignado") },
        trailingIcon = { ExposedDropdownMenuDefaults.TrailingIcon(expanded = expanded) },
        modifier =
            Modifier.fillMaxWidth()
                .menuAnchor(),
    )

    ExposedDropdownMenu(
        expanded = expanded,
        onDismissRequest = { expanded = false },
    ) {
        // Items keep the list's order, so an empty list gives an empty menu and duplicates appear
        // twice. Each label uses the same format as the field text.
        for (professional in assignedProfessionals) {
            DropdownMenuItem(
                text = {
                    val itemText = buildString {
                        append(professional.name ?: "Especialista")
                        if (!professional.specialtyName.isNullOrBlank()) {
                            append(" (")
                            append(professional.specialtyName)
                            append(")")
                        }
                    }
                    Text(itemText)
                },
                onClick = {
                    viewModel.selectProfessional(professional)
                    expanded = false
                },
            )
        }
    }
}
