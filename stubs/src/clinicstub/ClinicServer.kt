/*
 * STAND-IN for the clinic's PHP API, which cannot be had here. Used by the tests and the start
 * example only; it is not part of the app. In memory over stubs/seed.json, on a loopback port,
 * serving the PHP endpoints under api/ that the app calls. Every answer is computed from the request
 * and the data; the patient comes from the bearer token, and a missing or unknown token gets 401.
 */
package clinicstub

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.text.Normalizer
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import java.util.UUID

class ClinicServer(seed: JsonObject = loadSeed(), private val now: LocalDateTime = LocalDateTime.now().withSecond(0).withNano(0)) {

    private class ApiError(val status: Int, message: String) : Exception(message)

    private val gson = Gson()
    private val patients = seed.list("patients")
    private val specialties = seed.list("specialties")
    private val professionals = seed.list("professionals")
    private val services = seed.list("services")
    private val statuses = seed.list("statuses")
    private val patientMessages = seed.list("patient_messages")
    private val clinicalNotes = seed.list("clinical_notes")
    private val charges = seed.list("charges")
    private val professionalMessages = seed.list("professional_messages")
    private val professionalsLastUpdated = seed["professionals_last_updated"].asString
    private val appointments = seed.list("appointments").onEach { a ->
        val start = if (a.has("hours")) now.plusHours(a["hours"].asLong)
        else LocalDate.now().plusDays(a["days"].asLong).atTime(LocalTime.parse(a["time"].asString))
        a.addProperty("start_at", start.format(DATE_TIME))
        a.addProperty("end_at", start.plusMinutes(a["duration_minutes"].asLong).format(DATE_TIME))
    }
    private val tokens = mutableMapOf<String, Int>()

    /** Every request received, as "METHOD endpoint?query", for the tests to read. */
    val requests: MutableList<String> = java.util.Collections.synchronizedList(mutableListOf())
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    /** The base URL the app saves with PreferencesManager.saveBaseUrl. */
    val baseUrl: String get() = "http://127.0.0.1:${server.address.port}/"

    fun start(): ClinicServer = apply {
        server.createContext("/api/") { exchange -> handle(exchange) }
        server.start()
    }

    fun stop() = server.stop(0)

    /** Ends every session, as the real server does when tokens expire. */
    fun expireSessions() = synchronized(this) { tokens.clear() }

    private fun handle(exchange: HttpExchange) {
        val (status, body) = try {
            synchronized(this) { 200 to route(exchange) }
        } catch (e: ApiError) {
            e.status to JsonObject().apply { addProperty("error", e.message) }
        } catch (e: Exception) {
            400 to JsonObject().apply { addProperty("error", "Solicitud no válida: ${e.message}") }
        }
        val bytes = gson.toJson(body).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun route(exchange: HttpExchange): JsonElement {
        val endpoint = exchange.requestURI.path.substringAfterLast('/')
        val method = exchange.requestMethod
        requests += "$method $endpoint?${exchange.requestURI.rawQuery.orEmpty()}"
        val query = exchange.requestURI.rawQuery.orEmpty().split('&').filter { '=' in it }
            .associate { it.substringBefore('=') to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
        val body = exchange.requestBody.readBytes().decodeToString()
        val json = if (method == "POST") JsonParser.parseString(body.ifBlank { "{}" }).asJsonObject else JsonObject()
        if (endpoint == "patient_auth.php" && method == "POST") return login(json)

        val patientId = tokens[exchange.requestHeaders.getFirst("Authorization").orEmpty().removePrefix("Bearer ")]
            ?: throw ApiError(401, "Sesión no válida o expirada")
        query["patient_id"]?.let { if (it.toInt() != patientId) throw ApiError(403, "No tiene acceso a ese paciente") }
        return when ("$method $endpoint") {
            "GET appointments.php" -> dataOf(appointmentsOf(patientId, query["date_from"], query["date_to"]))
            "DELETE appointments.php" -> cancelAppointment(patientId, query.getValue("id").toInt())
            "POST appointments.php" -> createAppointment(patientId, json)
            "GET specialties.php" -> dataOf(specialties.filter { it["active"].asBoolean }.map { it.copyOf("id", "name", "code", "active") })
            "GET professionals.php" -> professionalsAnswer(query)
            "GET services.php" -> dataOf(servicesOf(query["professional_id"]?.toInt(), query["specialty_id"]?.toInt()))
            "GET available_slots.php" -> dataOf(freeSlots(query.getValue("professional_id").toInt(), LocalDate.parse(query["date"]), query["duration"]?.toLong() ?: 30))
            "GET patient_messages.php" -> dataOf(patientMessages.filter { it.int("patient_id") == patientId })
            "POST patient_messages.php" -> markRead(patientMessages, patientId, json["message_ids"].asJsonArray)
            "GET clinical_notes.php" -> dataOf(clinicalNotes.filter { it.int("patient_id") == patientId }.map { note ->
                note.deepCopy().apply { addProperty("professional_name", professional(note.int("professional_id"))["name"].asString) }
            })
            "POST clinical_notes.php" -> markRead(clinicalNotes, patientId, json["note_ids"].asJsonArray)
            "GET charges.php" -> dataOf(charges.filter { it.int("patient_id") == patientId && (query["status"] == null || it["status"].asString == query["status"]) })
            "GET professional_messages.php" -> professionalMessagesOf(patientId, query["professional_id"]?.toInt())
            "POST professional_messages.php" -> sendProfessionalMessage(patientId, json)
            "POST chat_assistant.php" -> assistant(patientId, json["message"]?.takeUnless { it.isJsonNull }?.asString.orEmpty())
            else -> throw ApiError(404, "Ruta no encontrada: $method $endpoint")
        }
    }

    private fun login(json: JsonObject): JsonElement {
        val email = json["email"]?.asString.orEmpty().trim()
        val password = json["password"]?.asString.orEmpty()
        if (email.isEmpty() || password.isEmpty()) throw ApiError(400, "Correo y contraseña son obligatorios")
        val patient = patients.firstOrNull { it["email"].asString.equals(email, ignoreCase = true) && it["password"].asString == password }
            ?: throw ApiError(401, "Correo o contraseña incorrectos")
        val token = UUID.randomUUID().toString()
        tokens[token] = patient.int("id")
        return JsonObject().apply {
            addProperty("token", token)
            addProperty("patient_id", patient.int("id"))
            add("patient", patientJson(patient))
        }
    }

    private fun patientJson(patient: JsonObject): JsonObject {
        val out = patient.copyOf("id", "first_name", "last_name", "email", "phone", "birth_date", "gender")
        val primary = patient["assigned_professionals"].asJsonArray.firstOrNull()?.let { professional(it.asInt) }
        out.add("professional_id", primary?.get("id") ?: JsonNull.INSTANCE)
        out.add("professional_name", primary?.get("name") ?: JsonNull.INSTANCE)
        out.add("specialty_name", primary?.let { specialty(it.int("specialty_id"))["name"] } ?: JsonNull.INSTANCE)
        out.addProperty("active", true)
        return out
    }

    private fun appointmentsOf(patientId: Int, dateFrom: String?, dateTo: String?) = appointments
        .filter { it.int("patient_id") == patientId }
        .filter { a -> val day = a["start_at"].asString.take(10); (dateFrom == null || day >= dateFrom) && (dateTo == null || day <= dateTo) }
        .sortedBy { it["start_at"].asString }
        .map { a ->
            val status = statuses.first { it.int("id") == a.int("status_id") }
            a.copyOf("id", "patient_id", "professional_id", "service_id", "start_at", "end_at", "status_id", "notes", "duration_minutes", "created_by_patient").apply {
                addProperty("status_code", status["code"].asString)
                addProperty("status_name", status["name"].asString)
                addProperty("status_color", status["color"].asString)
                addProperty("professional_name", professional(a.int("professional_id"))["name"].asString)
                addProperty("service_name", services.firstOrNull { it["id"] == a["service_id"] }?.get("name")?.asString)
            }
        }

    private fun cancelAppointment(patientId: Int, id: Int): JsonElement {
        val appointment = appointments.firstOrNull { it.int("id") == id && it.int("patient_id") == patientId }
            ?: throw ApiError(404, "Cita no encontrada")
        appointment.addProperty("status_id", statusId("cancelled"))
        return message("Cita cancelada correctamente")
    }

    private fun createAppointment(patientId: Int, json: JsonObject): JsonElement {
        val professionalId = json.int("professional_id")
        professional(professionalId)
        val start = LocalDateTime.parse(json["start_at"].asString, DATE_TIME)
        val duration = json["duration_minutes"]?.asLong ?: 30
        if (busy(professionalId).any { (s, e) -> start < e && start.plusMinutes(duration) > s }) {
            throw ApiError(409, "El horario seleccionado ya no está disponible")
        }
        val id = (appointments.maxOfOrNull { it.int("id") } ?: 0) + 1
        appointments += JsonObject().apply {
            addProperty("id", id)
            addProperty("patient_id", patientId)
            addProperty("professional_id", professionalId)
            add("service_id", json["service_id"] ?: JsonNull.INSTANCE)
            addProperty("start_at", start.format(DATE_TIME))
            addProperty("end_at", start.plusMinutes(duration).format(DATE_TIME))
            addProperty("duration_minutes", duration)
            addProperty("status_id", statusId("scheduled"))
            add("notes", json["notes"] ?: JsonNull.INSTANCE)
            addProperty("created_by_patient", 1)
        }
        return JsonObject().apply { addProperty("id", id); addProperty("message", "Cita agendada correctamente") }
    }

    private fun professionalsAnswer(query: Map<String, String>): JsonElement {
        val meta = JsonObject().apply { addProperty("last_updated", professionalsLastUpdated) }
        if (query["check"] == "1") return JsonObject().apply { add("meta", meta) }
        val specialtyId = query["specialty_id"]?.toInt()?.let(::resolveSpecialty)
        val data = professionals.filter { specialtyId == null || it.int("specialty_id") == specialtyId }.map { p ->
            p.copyOf("id", "name", "specialty_id", "email", "phone").apply {
                addProperty("specialty_name", specialty(p.int("specialty_id"))["name"].asString)
            }
        }
        return JsonObject().apply { add("data", gson.toJsonTree(data)); add("meta", meta) }
    }

    /** Specialty 0 asks for general medicine. */
    private fun resolveSpecialty(id: Int): Int =
        if (id == 0) specialties.first { it["general"]?.asBoolean == true }.int("id") else id

    private fun servicesOf(professionalId: Int?, specialtyId: Int?): List<JsonObject> {
        val specialty = specialtyId?.let(::resolveSpecialty) ?: professionalId?.let { professional(it).int("specialty_id") }
        return services.filter { specialty == null || it.int("specialty_id") == specialty }.map { it.copyOf("id", "name", "code", "active") }
    }

    /** The professional's working hours on that day, in steps of the duration, less what is booked. */
    private fun freeSlots(professionalId: Int, date: LocalDate, duration: Long): List<JsonObject> {
        val professional = professional(professionalId)
        val end = date.atTime(LocalTime.parse(professional["work_end"].asString))
        val booked = busy(professionalId)
        return generateSequence(date.atTime(LocalTime.parse(professional["work_start"].asString))) { it.plusMinutes(duration) }
            .takeWhile { !it.plusMinutes(duration).isAfter(end) }
            .filter { s -> booked.none { (bs, be) -> s < be && s.plusMinutes(duration) > bs } }
            .map { s ->
                JsonObject().apply {
                    addProperty("start", s.format(HOUR))
                    addProperty("end", s.plusMinutes(duration).format(HOUR))
                }
            }.toList()
    }

    private fun busy(professionalId: Int) = appointments
        .filter { it.int("professional_id") == professionalId && it.int("status_id") != statusId("cancelled") }
        .map { LocalDateTime.parse(it["start_at"].asString, DATE_TIME) to LocalDateTime.parse(it["end_at"].asString, DATE_TIME) }

    private fun markRead(table: List<JsonObject>, patientId: Int, ids: JsonArray): JsonElement {
        val wanted = ids.map { it.asInt }.toSet()
        val updated = table.filter { it.int("patient_id") == patientId && it.int("id") in wanted && !it["read"].asBoolean }
        updated.forEach { it.addProperty("read", true) }
        return JsonObject().apply { addProperty("ok", true); addProperty("updated", updated.size) }
    }

    private fun assigned(patientId: Int) =
        patient(patientId)["assigned_professionals"].asJsonArray.map { professional(it.asInt) }

    private fun professionalMessagesOf(patientId: Int, requested: Int?): JsonElement {
        val assigned = assigned(patientId)
        val selected = assigned.firstOrNull { it.int("id") == requested } ?: assigned.firstOrNull()
        val summaries = assigned.mapIndexed { index, p ->
            JsonObject().apply {
                addProperty("id", p.int("id"))
                addProperty("name", p["name"].asString)
                addProperty("specialty_name", specialty(p.int("specialty_id"))["name"].asString)
                addProperty("is_primary", index == 0)
            }
        }
        val messages = professionalMessages
            .filter { it.int("patient_id") == patientId && selected != null && it.int("professional_id") == selected.int("id") }
            .sortedBy { it["created_at"].asString }
            .map { m ->
                m.deepCopy().apply {
                    addProperty("professional_name", selected!!["name"].asString)
                    addProperty("specialty_name", specialty(selected.int("specialty_id"))["name"].asString)
                }
            }
        return JsonObject().apply {
            add("assigned_professionals", gson.toJsonTree(summaries))
            add("selected_professional_id", selected?.get("id") ?: JsonNull.INSTANCE)
            add("data", gson.toJsonTree(messages))
        }
    }

    private fun sendProfessionalMessage(patientId: Int, json: JsonObject): JsonElement {
        val body = json["body"]?.asString.orEmpty().trim()
        if (body.isEmpty()) throw ApiError(400, "El mensaje no puede estar vacío")
        val professional = assigned(patientId).firstOrNull { it.int("id") == json.int("professional_id") }
            ?: throw ApiError(403, "Solo puede escribir a sus especialistas asignados")
        professionalMessages += JsonObject().apply {
            addProperty("id", (professionalMessages.maxOfOrNull { it.int("id") } ?: 0) + 1)
            addProperty("patient_id", patientId)
            addProperty("professional_id", professional.int("id"))
            add("subject", json["subject"] ?: JsonNull.INSTANCE)
            addProperty("body", body)
            addProperty("created_at", LocalDateTime.now().format(DATE_TIME))
        }
        return message("Mensaje enviado a ${professional["name"].asString}")
    }

    /** Rule-based answers from the patient's own data. */
    private fun assistant(patientId: Int, text: String): JsonElement {
        if (text.isBlank()) throw ApiError(400, "Escriba una pregunta")
        val question = Normalizer.normalize(text.lowercase(), Normalizer.Form.NFD).replace(Regex("\\p{M}"), "")
        val reply = when {
            "ayuda" in question ->
                "Puedo responder sobre sus citas de hoy («citas hoy»), sus mensajes sin leer y las notas de su expediente sin leer."
            "cita" in question && "hoy" in question -> {
                val today = appointmentsOf(patientId, LocalDate.now().toString(), LocalDate.now().toString())
                if (today.isEmpty()) "No tiene citas para hoy."
                else "Sus citas de hoy: " + today.joinToString("; ") {
                    "${it["start_at"].asString.substring(11, 16)} ${it["service_name"]?.takeUnless { s -> s.isJsonNull }?.asString ?: "Cita"} " +
                        "con ${it["professional_name"].asString} (${it["status_name"].asString})"
                }
            }
            "mensaje" in question || "expediente" in question || "nota" in question -> {
                val messages = patientMessages.count { it.int("patient_id") == patientId && !it["read"].asBoolean }
                val notes = clinicalNotes.count { it.int("patient_id") == patientId && !it["read"].asBoolean }
                "Tiene $messages mensajes sin leer y $notes notas del expediente sin leer."
            }
            else -> "No entendí su pregunta. Escriba «ayuda» para ver lo que puedo responder."
        }
        return JsonObject().apply {
            addProperty("ok", true)
            addProperty("reply", reply)
            addProperty("mode", "rules")
            addProperty("scope", "patient")
        }
    }

    private fun patient(id: Int) = patients.first { it.int("id") == id }
    private fun professional(id: Int) = professionals.firstOrNull { it.int("id") == id } ?: throw ApiError(404, "Especialista no encontrado")
    private fun specialty(id: Int) = specialties.first { it.int("id") == id }
    private fun statusId(code: String) = statuses.first { it["code"].asString == code }.int("id")
    private fun message(text: String) = JsonObject().apply { addProperty("message", text) }
    private fun dataOf(items: List<JsonObject>) = JsonObject().apply { add("data", gson.toJsonTree(items)) }

    companion object {
        private val DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
        private val HOUR = DateTimeFormatter.ofPattern("HH:mm")

        fun loadSeed(): JsonObject = ClinicServer::class.java.getResourceAsStream("/seed.json")!!
            .reader().use { JsonParser.parseReader(it).asJsonObject }

        private fun JsonObject.list(name: String) = getAsJsonArray(name).map { it.asJsonObject }.toMutableList()
        private fun JsonObject.int(name: String) = get(name).asInt
        private fun JsonObject.copyOf(vararg names: String) =
            JsonObject().also { out -> names.forEach { out.add(it, get(it) ?: JsonNull.INSTANCE) } }
    }
}
