/*
 * Fetches a URL remotely and decodes the body into the requested class.
 */
package cache

import com.gartetra.asw.consumer2.network.network.ResponseApi
import retrofit2.Response

interface CacheRemoteDataSource {
    suspend fun <T> fetch(url: String, objectClass: Class<T>): ResponseApi<T, Response<T>>
}
