/*
 * Wraps a list of items read from a reply's data key.
 */
package com.rennoro.patient.data.remote

data class ApiListResponse<T>(val data: List<T>)
