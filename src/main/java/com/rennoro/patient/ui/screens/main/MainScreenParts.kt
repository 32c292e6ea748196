/*
 * Builds the pieces of the main screen's bars: the title from the app_name string, a sign-out icon
 * and one navigation item per tab. The sign-out button runs logout in the caller's coroutine
 * scope. The navigation items keep no selection of their own: the caller passes selectedTab as an
 * index into tabs and gets the tapped index back through onSelect. The two unread counts are also
 * passed in, and appear as badges.
 */
package com.rennoro.patient.ui.screens.main

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Logout
import androidx.compose.material3.Badge
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.res.stringResource
import com.rennoro.patient.R
import com.rennoro.patient.data.repository.AuthRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
fun MainScreenTitle() {
    Text(stringResource(R.string.app_name))
}

/** Sign-out button: clears the session, then hands back to the caller. */
@Composable
fun RowScope.TopBarActions(scope: CoroutineScope, authRepository: AuthRepository, onLogout: () -> Unit) {
    IconButton(onClick = {
        scope.launch {
            // Runs before onLogout inside the same coroutine, so the caller's hand-off happens
            // only once logout has returned; if logout throws, onLogout is not reached.
            authRepository.logout()
            onLogout()
        }
    }) {
        Icon(Icons.AutoMirrored.Filled.Logout, "Cerrar sesión", tint = MaterialTheme.colorScheme.onPrimary)
    }
}

/** One item per tab; Messages and Expediente carry their unread counts as badges. */
@Composable
fun RowScope.NavigationBarContent(
    tabs: List<MainTab>,
    unreadCount: Int,
    expedienteUnreadCount: Int,
    selectedTab: Int,
    onSelect: (Int) -> Unit
) {
    tabs.forEachIndexed { index, tab ->
        val badgeCount = when (tab) {
            MainTab.Messages -> unreadCount
            MainTab.Expediente -> expedienteUnreadCount
            else -> 0
        }
        NavigationBarItem(
            selected = index == selectedTab,
            onClick = { onSelect(index) },
            icon = {
                BadgedBox(badge = { if (badgeCount > 0) Badge { Text("$badgeCount") } }) {
                    Icon(tab.icon, null)
                }
            },
            label = { Text(tab.label) },
            // The item clears its icon's semantics, badge included, so the count is told here.
            modifier = if (badgeCount > 0) Modifier.semantics { stateDescription = "$badgeCount sin leer" } else Modifier
        )
    }
}
