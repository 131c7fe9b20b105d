/*
 * Fetches by URL with the local cache as first choice or fallback. REFRESH always goes to the
 * remote source, while CACHED serves a stored entry only if it is younger than the policy's expiry
 * and parses into a successful response. Successful remote bodies are re-serialized with Gson and
 * saved under the URL. Each result carries a ResponseStatus telling where it came from.
 */
package cache

import android.content.Context
import cache.CachePolicy.Type
import com.google.gson.Gson
import com.gartetra.aswgandalf.repository.model.ResponseStatus
import com.gartetra.aswgandalf.repository.model.ResponseWithCache

abstract class CachePolicyRepository(private val localDataSource: CacheLocalDataSource<String>, private val remoteDataSource: CacheRemoteDataSource, private val gson: Gson) {
    suspend fun <T> fetch(context: Context, url: String, cachePolicy: CachePolicy, objectClass: Class<T>): ResponseWithCache<T> {
        return when (cachePolicy.type) {
            // With expires 300000 and createdAt 1000, an entry is served only while the clock
            // reads below 301000.
            Type.REFRESH -> fetchAndCache(context, url, objectClass)
            // Serve a fresh, parseable cache entry; otherwise go to the network.
            Type.CACHED -> localDataSource.load(context, url)
                    ?.takeIf { it.createdAt + cachePolicy.expires > System.currentTimeMillis() }
                    ?.toResponse(gson, objectClass)
                    ?.takeIf { it.isSuccessful }
                    ?.let { ResponseWithCache(it, ResponseStatus.CACHED) }
                    ?: fetchAndCache(context, url, objectClass)
        }
    }

    private suspend fun <T> fetchAndCache(context: Context, url: String, objectClass: Class<T>): ResponseWithCache<T> {
        val response = remoteDataSource.fetch(url, objectClass)
        return if (response.isSuccessful) {
            val body: T? = response.body
            if (body != null) {
                val json = gson.toJson(body)
                localDataSource.save(context, url, CacheEntry(url, json))
            }
            ResponseWithCache(response, ResponseStatus.REMOTE_RESPONSE)
        } else {
            // Expiry is not checked on this fallback, so any stored entry, however old, is
            // returned instead of the remote failure.
            localDataSource.load(context, url)
                    ?.toResponse(gson, objectClass)
                    ?.let { ResponseWithCache(it, ResponseStatus.FAILED_REMOTE_WITH_CACHE) }
                    ?: ResponseWithCache(response, ResponseStatus.FAILED_REMOTE_NO_CACHE)
        }
    }
}
