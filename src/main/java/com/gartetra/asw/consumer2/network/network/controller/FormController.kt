/*
 * Fetches form HTML by id and submits form steps to a caller-supplied URL, each call wrapped by
 * callNetwork into a ResponseApi. A successful fetch is rebuilt as a String response and, when a
 * body exists, its id and HTML go to the optional onFormFetched callback. Steps are sent either as
 * a plain field map or as multipart text parts.
 */
package com.gartetra.asw.consumer2.network.network.controller

import com.gartetra.asw.consumer2.network.network.ResponseApi
import com.gartetra.asw.consumer2.network.network.calls.callNetwork
import com.gartetra.asw.consumer2.network.services.FormService
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.Response

class FormController(private val service: FormService, private val onFormFetched: ((formId: String, html: String) -> Unit)? = null) {

    suspend fun getFormById(formId: String, force: Boolean = false): ResponseApi<String, Response<String>> {
        return callNetwork {
            val result = service.getFormById(formId)
            if (result.isSuccessful) {
                val html = result.body()?.string()
                if (html != null) {
                    val response = Response.success(html)
                    onFormFetched?.invoke(formId, html)
                    response
                } else {
                    // A successful call with no body still reports success, but with a null body
                    // and no callback.
                    Response.success<String>(null)
                }
            } else {
                Response.error(result.errorBody(), result.raw())
            }
        }
    }

    suspend fun multiPartValidateStep(fields: Map<String, Any>, url: String): ResponseApi<Unit, Response<Unit>> {
        return callNetwork {
            val parts = HashMap<String, RequestBody>()
            for ((key, value) in fields) {
                // Each value is sent as its toString() text, so numbers and booleans arrive as
                // strings.
                parts[key] = value.toString().toRequestBody()
            }
            service.multipartValidate(parts, url.removeSuffix("/"))
        }
    }

    suspend fun validateStep(fields: Map<String, Any>, url: String): ResponseApi<Unit, Response<Unit>> {
        return callNetwork {
            service.validateStep(fields, url.removeSuffix("/"))
        }
    }
}
