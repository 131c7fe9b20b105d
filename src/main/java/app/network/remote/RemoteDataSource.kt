/*
 * Fetches a URL through a generic GET call, parses the body with Gson into the requested class,
 * and wraps the result in a ResponseApi holding a Retrofit Response. The exception and error from
 * the call are copied across unchanged.
 */
package app.network.remote

import cache.GandalfGson
import cache.CacheRemoteDataSource

import com.google.gson.JsonParseException
import com.gartetra.asw.consumer2.app.ConsumerApp
import com.gartetra.asw.consumer2.network.network.ResponseApi

import retrofit2.Response

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.ResponseBody
import okhttp3.ResponseBody.Companion.toResponseBody

class RemoteDataSource(private val gandalfGson: GandalfGson) : CacheRemoteDataSource {

    override suspend fun <T> fetch(url: String, objectClass: Class<T>): ResponseApi<T, Response<T>> {
        val response = ConsumerApp.apis.genericController.genericGet(url)
        var data: T? = null
        try {
            // A JsonParseException is only printed and leaves data null, so a successful response
            // can still carry a null body.
            data = gandalfGson.gson.fromJson((response.body as ResponseBody?)?.string(), objectClass)
        } catch (e: JsonParseException) {
            e.printStackTrace()
        }

        return ResponseApi<T, Response<T>>().apply {
            this.exception = response.exception
            this.error = response.error
            this.response = when {
                response.isSuccessful -> Response.success(
                    data,
                    response.response?.raw()
                )
                // The server's error body is used only when both it and the raw response exist.
                // Otherwise the code falls through to the synthetic 503.
                response.rawErrorBody != null && response.response?.raw() != null -> Response.error(
                    response.rawErrorBody as ResponseBody,
                    response.response?.raw()
                )
                // No usable error body: report the failure as a 503 with a plain-text message
                else -> Response.error(
                    503,
                    (exception?.message ?: formattedErrorBody ?: "Unknown Error").toResponseBody("text/plain".toMediaType())
                )
            }
        }
    }

}
