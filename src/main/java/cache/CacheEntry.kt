/*
 * Holds one cached JSON string with its creation time and rebuilds a Retrofit-style ResponseApi
 * from it, so cached data comes back in the same shape as a live fetch.
 */
package cache

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.gartetra.asw.consumer2.network.network.ResponseApi
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.ResponseBody.Companion.toResponseBody
import retrofit2.Response

data class CacheEntry(private val key: String, private val value: String, val createdAt: Long = System.currentTimeMillis()) {
    fun <T> toResponse(gson: Gson, classOf: Class<T>): ResponseApi<T, Response<T>> {
        return try {
            val response = ResponseApi<T, Response<T>>()
            response.let {
                it.response = Response.success(200, gson.fromJson(value, classOf))
                it.error = null
                it.exception = null
            }
            response
        } catch (e: JsonParseException) {
            e.printStackTrace()
            ResponseApi<T, Response<T>>().let {
                it.response = Response.error(500, value.toResponseBody("text/plain; charset=utf-8".toMediaType()))
                it.error = null
                it.exception = e
                it
            }
        }
    }
}
