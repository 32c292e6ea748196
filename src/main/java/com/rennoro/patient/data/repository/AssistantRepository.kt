/*
 * Sends one message to the assistant endpoint and wraps the outcome in a Result: either the reply
 * text, or an Exception whose message can be shown to the patient.
 */
package com.rennoro.patient.data.repository

import com.rennoro.patient.data.model.ChatAssistantRequest
import com.rennoro.patient.data.remote.RennoRoApi
import com.rennoro.patient.data.remote.serverError
import javax.inject.Inject

class AssistantRepository @Inject constructor(
    private val api: RennoRoApi
) {
    suspend fun sendMessage(text: String): Result<String> = try {
        val response = api.sendChatAssistantMessage(ChatAssistantRequest(text))
        val body = response.body()
        if (response.isSuccessful && body?.ok == true && body.reply != null) {
            Result.success(body.reply)
        } else {
            val msg = body?.error ?: serverError(response.errorBody()?.string())
            Result.failure(Exception(msg ?: "El asistente no pudo responder"))
        }
    } catch (e: Exception) {
        // Any thrown exception, whatever its cause, becomes the same connection text.
        Result.failure(Exception("Error de conexión"))
    }
}
