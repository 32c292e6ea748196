/*
 * Builds the patient app's main shell: a top bar, a bottom navigation bar over a list of tabs, the
 * selected tab's content, and a floating button that opens the chat assistant sheet. Tab choice
 * and sheet visibility are local remembered state. Unread badge counts flow in from MainViewModel,
 * and the patient from AuthRepository decides whether the specialist tab exists.
 */
package com.rennoro.patient.ui.screens.main

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Assistant
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import com.rennoro.patient.data.repository.AuthRepository
import com.rennoro.patient.ui.screens.assistant.ChatAssistantBottomSheet
import com.rennoro.patient.ui.screens.assistant.ChatAssistantViewModel

@Composable
fun MainScreen(
    authRepository: AuthRepository,
    onLogout: () -> Unit,
    viewModel: MainViewModel = hiltViewModel(),
    chatAssistantViewModel: ChatAssistantViewModel = hiltViewModel()
) {
    // Index into tabs, starting at Dashboard (0). Held with remember, so it survives recomposition
    // but not a configuration change.
    var selectedTab by remember { mutableStateOf(0) }
    var showChatAssistant by remember { mutableStateOf(false) }
    // Passed to TopBarActions. Coroutines launched from it are cancelled when MainScreen leaves
    // composition.
    val scope = rememberCoroutineScope()
    // Read again on every recomposition. A null patient means no specialist tab.
    val patient = authRepository.getPatient()
    // Collecting as state makes the screen recompose whenever either count changes.
    val unreadCount by viewModel.unreadCount.collectAsState()
    val expedienteUnreadCount by viewModel.expedienteUnreadCount.collectAsState()

    // The order here fixes each tab's index: Messages is 4, and Specialist, when present, is 5.
    val tabs = buildList {
        add(MainTab.Dashboard)
        add(MainTab.Appointments)
        add(MainTab.Expediente)
        add(MainTab.Payments)
        add(MainTab.Messages)
        // The specialist tab is only shown when the patient has an assigned professional
        val hasSpecialist = patient?.professionalId != null
        if (hasSpecialist) add(MainTab.Specialist)
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { MainScreenTitle() },
                actions = { TopBarActions(scope, authRepository, onLogout) },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = MaterialTheme.colorScheme.primary,
                    titleContentColor = MaterialTheme.colorScheme.onPrimary
                )
            )
        },
        bottomBar = {
            NavigationBar {
                // The click callback writes the chosen index back into selectedTab.
                NavigationBarContent(tabs, unreadCount, expedienteUnreadCount, selectedTab) { selectedTab = it }
            }
        },
        floatingActionButton = {
            FloatingActionButton(
                onClick = { showChatAssistant = true },
                containerColor = MaterialTheme.colorScheme.secondaryContainer,
                contentColor = MaterialTheme.colorScheme.onSecondaryContainer
            ) {
                // The string is the icon's content description for accessibility services.
                Icon(Icons.Default.Assistant, "Asistente")
            }
        }
    ) { paddingValues ->
        Box(modifier = Modifier.padding(paddingValues)) {
            // Only the selected tab's screen is composed. Switching tabs drops the previous one
            // from composition.
            tabs[selectedTab].screen()
        }
    }

    // The sheet exists only while the flag is true. Its view model is obtained at screen level, so
    // it is not recreated each time the sheet opens.
    if (showChatAssistant) {
        ChatAssistantBottomSheet(
            isVisible = true,
            onDismiss = { showChatAssistant = false },
            viewModel = chatAssistantViewModel
        )
    }
}
