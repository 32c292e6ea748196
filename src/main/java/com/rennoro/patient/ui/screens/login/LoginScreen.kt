/*
 * Collects an email and a password, checks that neither is blank, and then calls
 * AuthRepository.login in a coroutine tied to this composition. All form state is local to the
 * screen. Success is reported through onLoginSuccess, and a failure shows the Exception's message
 * under the fields. While a request runs, the button is disabled and shows a spinner.
 */
package com.rennoro.patient.ui.screens.login

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import com.rennoro.patient.data.repository.AuthRepository
import kotlinx.coroutines.launch

/**
 * Sign-in with email and password. Blank fields are answered here without calling the server.
 */
@Composable
fun LoginScreen(authRepository: AuthRepository, onLoginSuccess: () -> Unit) {
    // This is plain remember, so the fields, including the password, are not kept across activity
    // recreation.
    var email by remember { mutableStateOf("") }
    var password by remember { mutableStateOf("") }
    var isLoading by remember { mutableStateOf(false) }
    var errorMessage by remember { mutableStateOf<String?>(null) }
    // This scope is cancelled when the screen leaves composition, and any login still running is
    // cancelled with it.
    val scope = rememberCoroutineScope()

    Column(
        modifier = Modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.Center
    ) {
        Text("Iniciar sesión", style = MaterialTheme.typography.headlineSmall)
        Spacer(Modifier.height(16.dp))
        OutlinedTextField(
            value = email,
            onValueChange = { email = it },
            label = { Text("Correo electrónico") },
            singleLine = true,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email),
            modifier = Modifier.fillMaxWidth()
        )
        Spacer(Modifier.height(8.dp))
        OutlinedTextField(
            value = password,
            onValueChange = { password = it },
            label = { Text("Contraseña") },
            singleLine = true,
            visualTransformation = PasswordVisualTransformation(),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
            modifier = Modifier.fillMaxWidth()
        )
        errorMessage?.let {
            Spacer(Modifier.height(8.dp))
            Text(it, color = MaterialTheme.colorScheme.error)
        }
        Spacer(Modifier.height(16.dp))
        // Because the check is isBlank, whitespace-only input is also rejected here, and its
        // message is shown without calling the server.
        Button(
            onClick = {
                if (email.isBlank() || password.isBlank()) {
                    errorMessage = "Ingrese su correo y contraseña"
                    return@Button
                }
                scope.launch {
                    isLoading = true
                    errorMessage = null
                    // Only the email is trimmed, so " name " becomes "name", while the password is
                    // sent exactly as typed. On success, the repository has already saved the
                    // session. On failure, AuthRepositoryImpl always supplies a message: either
                    // the server's error text or one of its two fixed texts.
                    authRepository.login(email.trim(), password).fold(
                        onSuccess = { onLoginSuccess() },
                        onFailure = { errorMessage = it.message }
                    )
                    // Reached on both outcomes, since login returns a Result instead of throwing.
                    isLoading = false
                }
            },
            enabled = !isLoading,
            modifier = Modifier.fillMaxWidth()
        ) {
            if (isLoading) {
                CircularProgressIndicator(modifier = Modifier.size(18.dp))
            } else {
                Text("Ingresar")
            }
        }
    }
}
