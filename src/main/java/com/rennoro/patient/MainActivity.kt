package com.rennoro.patient

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import com.rennoro.patient.data.repository.AuthRepository
import com.rennoro.patient.ui.screens.login.LoginScreen
import com.rennoro.patient.ui.screens.main.MainScreen
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * Single activity: the main screen when a session is saved, the sign-in screen otherwise.
 */
@AndroidEntryPoint(ComponentActivity::class)
class MainActivity : Hilt_MainActivity() {
    @Inject lateinit var authRepository: AuthRepository

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            MaterialTheme {
                var session by remember { mutableStateOf(if (authRepository.isLoggedIn()) SessionViewModels(this) else null) }
                val current = session
                if (current != null) {
                    // Signing out, or the activity going away, ends the session's view models.
                    DisposableEffect(current) { onDispose { current.viewModelStore.clear() } }
                    CompositionLocalProvider(LocalViewModelStoreOwner provides current) {
                        MainScreen(authRepository, onLogout = { session = null })
                    }
                } else {
                    LoginScreen(authRepository, onLoginSuccess = { session = SessionViewModels(this) })
                }
            }
        }
    }
}

/**
 * Holds the view models of one signed-in session, made by the activity's Hilt factory, so the
 * next patient to sign in gets new ones instead of the last patient's data.
 */
private class SessionViewModels(private val activity: ComponentActivity) : ViewModelStoreOwner, HasDefaultViewModelProviderFactory {
    override val viewModelStore = ViewModelStore()
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory get() = activity.defaultViewModelProviderFactory
    override val defaultViewModelCreationExtras: CreationExtras get() = activity.defaultViewModelCreationExtras
}
