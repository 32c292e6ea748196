/*
 * Declares the suspend HTTP calls to the clinic's PHP endpoints. Each call returns a Retrofit
 * Response, so callers check isSuccessful and a possibly null body instead of catching HTTP-status
 * errors. Bodies are Gson-serialized data classes or raw JsonObject values. Query parameters
 * passed as null are left out of the URL. Several paths serve more than one call, and the calls
 * are told apart by HTTP method or an extra query parameter.
 */
package com.rennoro.patient.data.remote

import com.google.gson.JsonObject
import com.rennoro.patient.data.model.Appointment
import com.rennoro.patient.data.model.Charge
import com.rennoro.patient.data.model.ChatAssistantRequest
import com.rennoro.patient.data.model.ChatAssistantResponse
import com.rennoro.patient.data.model.ClinicalNote
import com.rennoro.patient.data.model.Patient
import com.rennoro.patient.data.model.Service
import com.rennoro.patient.data.model.Specialty
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Retrofit interface para a API da clínica.
 */
interface RennoRoApi {

    @POST("api/patient_auth.php")
    suspend fun login(@Body body: LoginRequest): Response<LoginResponse>

    /**
     * Returns a bare Patient, not one wrapped in ApiListResponse.
     */
    @GET("api/patients.php")
    suspend fun getPatient(@Query("id") id: Int): Response<Patient>

    /** Appointments: supports optional date_from, date_to. */
    @GET("api/appointments.php")
    suspend fun getAppointments(
        @Query("patient_id") patientId: Int,
        @Query("date_from") dateFrom: String? = null,
        @Query("date_to") dateTo: String? = null
    ): Response<ApiListResponse<Appointment>>

    @GET("api/appointment_statuses.php")
    suspend fun getAppointmentStatuses(): Response<ApiListResponse<AppointmentStatus>>

    /**
     * Callers that omit duration send duration=30. The date is sent as a plain string.
     */
    @GET("api/available_slots.php")
    suspend fun getAvailableSlots(
        @Query("professional_id") professionalId: Int,
        @Query("date") date: String,
        @Query("duration") duration: Int = 30
    ): Response<ApiListResponse<AvailableSlot>>

    /**
     * When status is null, the parameter is left out and no status filter is sent.
     */
    @GET("api/charges.php")
    suspend fun getCharges(
        @Query("patient_id") patientId: Int,
        @Query("status") status: String? = null
    ): Response<ApiListResponse<Charge>>

    /**
     * Shares its path with getProfessionalsCheck. A null specialty_id sends no filter, and the
     * reply parses as ProfessionalsResponse rather than ApiListResponse.
     */
    @GET("api/professionals.php")
    suspend fun getProfessionals(
        @Query("specialty_id") specialtyId: Int? = null
    ): Response<ProfessionalsResponse>

    @GET("api/specialties.php")
    suspend fun getSpecialties(): Response<ApiListResponse<Specialty>>

    /**
     * A POST on the same path as getAppointments creates a booking from the request body.
     */
    @POST("api/appointments.php")
    suspend fun createAppointment(
        @Body body: CreateAppointmentRequest
    ): Response<CreateAppointmentResponse>

    /**
     * The DELETE carries the appointment id in the query string, not in a body.
     */
    @DELETE("api/appointments.php")
    suspend fun cancelAppointment(
        @Query("id") id: Int
    ): Response<ApiMessageResponse>

    /**
     * Always sends check (1 unless the caller passes another value) and parses the reply as
     * ProfessionalsCheckResponse, not the professionals list.
     */
    @GET("api/professionals.php")
    suspend fun getProfessionalsCheck(
        @Query("check") check: Int = 1
    ): Response<ProfessionalsCheckResponse>

    /**
     * Both filters are optional and independent, so either, both or neither may be sent.
     */
    @GET("api/services.php")
    suspend fun getServices(
        @Query("professional_id") professionalId: Int? = null,
        @Query("specialty_id") specialtyId: Int? = null
    ): Response<ApiListResponse<Service>>

    @GET("api/professional_messages.php")
    suspend fun getProfessionalMessages(
        @Query("professional_id") professionalId: Int? = null
    ): Response<ProfessionalMessagesResponse>

    @POST("api/professional_messages.php")
    suspend fun sendProfessionalMessage(
        @Body body: SendProfessionalMessageRequest
    ): Response<ApiMessageResponse>

    @GET("api/patient_messages.php")
    suspend fun getMessages(
        @Query("patient_id") patientId: Int
    ): Response<ApiListResponse<PatientMessage>>

    /**
     * Takes an untyped JsonObject, so the caller builds the payload keys and nothing checks them
     * at compile time.
     */
    @POST("api/patient_messages.php")
    suspend fun markPatientMessagesRead(
        @Body body: JsonObject
    ): Response<MarkPatientMessagesReadResponse>

    @GET("api/clinical_notes.php")
    suspend fun getClinicalNotes(
        @Query("patient_id") patientId: Int
    ): Response<ApiListResponse<ClinicalNote>>

    @POST("api/clinical_notes.php")
    suspend fun markClinicalNotesRead(
        @Body body: JsonObject
    ): Response<MarkClinicalNotesReadResponse>

    @POST("api/chat_assistant.php")
    suspend fun sendChatAssistantMessage(
        @Body body: ChatAssistantRequest
    ): Response<ChatAssistantResponse>

    /**
     * A GET with check_email only queries availability, while the POST on this path creates the
     * account.
     */
    @GET("api/patient_register.php")
    suspend fun checkEmailAvailable(
        @Query("check_email") email: String
    ): Response<CheckEmailResponse>

    @POST("api/patient_register.php")
    suspend fun register(
        @Body body: RegisterRequest
    ): Response<RegisterResponse>
}
