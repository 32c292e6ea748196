package com.rennoro.patient.data.remote

import org.json.JSONObject

/** The server's non-empty "error" text from an error body, or null for a missing or invalid one. */
fun serverError(errorBody: String?): String? = try {
    JSONObject(errorBody ?: "{}").optString("error", "").takeIf { it.isNotEmpty() }
} catch (_: Exception) {
    null
}
