/*
 * Routes image-URL loads through an HTTP client built here, so every image URL the loader fetches
 * becomes an input stream from that client with its own timeouts.
 */
package nl.brisavio.customer.app.core

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.Registry
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import com.bumptech.glide.load.model.GlideUrl as ImageUrl
import com.bumptech.glide.module.AppGlideModule as ImageLoaderModule
import okhttp3.OkHttpClient as HttpClient
import okhttp3.logging.HttpLoggingInterceptor as LoggingInterceptor
import java.io.InputStream
import java.util.concurrent.TimeUnit

/**
 * [ImageLoaderModule] that routes image loading through an HTTP client
 * with its own connect, read and write timeouts.
 */
@GlideModule
class GlideProxyModule : ImageLoaderModule() {
    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        val okHttpClient = HttpClient
            .Builder()
            .apply {
                // Level NONE keeps the interceptor in place but writes no request or response
                // logs.
                interceptors().add(LoggingInterceptor().apply { setLevel(LoggingInterceptor.Level.NONE) })
                connectTimeout(30, TimeUnit.SECONDS)
                // Read and write timeouts limit idle time between bytes, not the whole download.
                readTimeout(60, TimeUnit.SECONDS)
                writeTimeout(60, TimeUnit.SECONDS)
            }.build()

        // replace removes the default URL-to-stream loaders, so this client handles all such
        // loads.
        registry
            .replace(
                ImageUrl::class.java,
                InputStream::class.java,
                OkHttpUrlLoader.Factory(okHttpClient),
            )
    }
}
