/*
 * Binds the generic cache repository to GandalfResponse by passing it the Gandalf local store, the
 * remote data source and the Gson from GandalfGson. Each fetch uses the Context captured at
 * construction.
 */
package cache

import android.content.Context
import app.network.remote.RemoteDataSource
import com.gartetra.aswgandalf.model.GandalfResponse
import com.gartetra.aswgandalf.repository.model.ResponseWithCache
import filecache.GandalfLocalDataSource

class GandalfCacheRepository(private val context: Context, gandalfGson: GandalfGson, gandalfLocalDataSource: GandalfLocalDataSource, gandalfRemoteDataSource: RemoteDataSource) : CachePolicyRepository(gandalfLocalDataSource, gandalfRemoteDataSource, gandalfGson.gson) {
    suspend fun fetchGandalfResponse(url: String, policy: CachePolicy): ResponseWithCache<GandalfResponse> {
        return fetch(context, url, policy, GandalfResponse::class.java)
    }
}
