/*
 * Converts a ResponseApi into a Result. A successful response becomes Success with its body, and
 * any other response becomes Error.ApiResponse wrapping the api object itself.
 */
package app.repository

import com.gartetra.asw.consumer2.network.network.ResponseApi
import retrofit2.Response

fun <T> toResult(api: ResponseApi<out T, out Response<out T>>): Result<T> = api.mapResponse()

private fun <T> ResponseApi<out T, out Response<out T>>.mapResponse(): Result<T> = when (isSuccessful) {
    true -> Result.Success(body)
    else -> Result.Error.ApiResponse(this)
}
