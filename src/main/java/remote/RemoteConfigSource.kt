/*
 * Runs one blocking OkHttp GET and repackages it as a Retrofit Response, with the text in body()
 * on success and in errorBody() otherwise; the builder sets 30-second connect and read timeouts.
 */
package remote

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.ResponseBody.Companion.toResponseBody
import retrofit2.Response
import java.util.concurrent.TimeUnit

/** Fetches a configuration document by URL (blocking; callers run it on an IO dispatcher). */
class RemoteConfigSource(private val client: OkHttpClient) {

    fun fetch(url: String): Response<String> =
        client.newCall(Request.Builder().url(url).get().build()).execute().use { raw ->
            val text = raw.body?.string().orEmpty()
            // Response.error accepts only an unsuccessful raw response, hence the split; a missing
            // body becomes an empty string.
            if (raw.isSuccessful) Response.success(text, raw) else Response.error(text.toResponseBody(), raw)
        }
}

class RemoteConfigSourceBuilder {
    fun build() = RemoteConfigSource(
        OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build(),
    )
}
