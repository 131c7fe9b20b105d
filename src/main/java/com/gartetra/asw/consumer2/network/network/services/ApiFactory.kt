/*
 * Builds Retrofit service instances for one base URL. createServices sets up a single
 * OkHttpClient: a logging interceptor, then the caller's interceptors, fixed timeouts, then the
 * caller's optional builder hook. It builds a Gson with a nullable type adapter factory,
 * annotation-driven exclusion strategies and any extra adapter factories, and wires the client and
 * Gson into one Retrofit instance. Each requested ServiceType becomes a proxy for its interface,
 * stored under that key in the returned ApiContainer, so all services from one call share the
 * client, its interceptors and the Gson setup.
 */
package com.gartetra.asw.consumer2.network.network.services

import android.util.Log

import com.google.gson.GsonBuilder
import com.google.gson.TypeAdapterFactory
import com.gartetra.asw.consumer2.network.model.GsonNullableTypeAdapterFactory

import retrofit2.Retrofit

import retrofit2.converter.gson.GsonConverterFactory

import java.net.CookieManager
import java.net.CookiePolicy
import java.security.KeyManagementException
import java.security.KeyStore
import java.security.NoSuchAlgorithmException
import java.util.concurrent.TimeUnit

import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

import okhttp3.Interceptor
import okhttp3.OkHttpClient

import okhttp3.logging.HttpLoggingInterceptor

object ApiFactory {

    val TAG = ApiFactory::class.java.simpleName

    /**
     * Return an OkHttpClient whose certificate checks are delegated to the platform trust manager.
     */
    @get:Throws(KeyManagementException::class, NoSuchAlgorithmException::class)
    private val unsafeOkHttpClient: OkHttpClient
        get() {
            // Platform trust manager that performs the actual certificate validation
            val defaultTrustManager = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
                .apply { init(null as KeyStore?) }
                .trustManagers
                .filterIsInstance<X509TrustManager>()
                .first()

            // Log every check before delegating it
            val trustAllCerts = arrayOf<TrustManager>(object : X509TrustManager {
                override fun checkClientTrusted(chain: Array<java.security.cert.X509Certificate>, authType: String) {
                    Log.d("check", "")
                    defaultTrustManager.checkClientTrusted(chain, authType)
                }

                override fun checkServerTrusted(chain: Array<java.security.cert.X509Certificate>, authType: String) {
                    Log.d("check", "")
                    defaultTrustManager.checkServerTrusted(chain, authType)
                }

                override fun getAcceptedIssuers(): Array<java.security.cert.X509Certificate> =
                    defaultTrustManager.acceptedIssuers
            })

            // Install the trust manager
            val sslContext = SSLContext.getInstance("SSL")
            sslContext.init(null, trustAllCerts, java.security.SecureRandom())

            // Create an ssl socket factory with our trust manager
            val sslSocketFactory = sslContext.socketFactory

            return OkHttpClient.Builder()
                .sslSocketFactory(sslSocketFactory, trustAllCerts[0] as X509TrustManager)
                .hostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier())
                .build()
        }

    /**
     * Creates services base on given parameters.
     */
    fun createServices(
        baseUrl: String,
        serviceClass: List<Services.ServiceType<*>>,
        addOptions: ((OkHttpClient.Builder) -> Unit)? = null,
        applicationTypeAdapters: List<TypeAdapterFactory>? = null,
        customNetworkInterceptors: List<Interceptor>,
        debugHttpLogLevel: HttpLoggingInterceptor.Level = HttpLoggingInterceptor.Level.BODY
    ): ApiContainer {

        val services = HashMap<Services.ServiceType<*>, Any>()
        val builder = OkHttpClient.Builder()
        val interceptor = HttpLoggingInterceptor()
        // Level NONE makes this interceptor pass each call through without logging anything;
        // raising the level here is what turns HTTP logs on.
        interceptor.level = HttpLoggingInterceptor.Level.NONE
        val cookieManager = CookieManager()
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ALL)
        // The logging interceptor is added first, so it runs before the custom ones; application
        // interceptors run in the order they are added.
        builder.interceptors().add(interceptor)
        builder.interceptors().addAll(customNetworkInterceptors)
        // Defaults are 30 s to connect and 60 s for each read and write; the addOptions hook below
        // can replace them.
        builder.connectTimeout(30, TimeUnit.SECONDS)
        builder.readTimeout(60, TimeUnit.SECONDS)
        builder.writeTimeout(60, TimeUnit.SECONDS)

        // Runs after the defaults and before build(), so any setting the hook makes overrides the
        // ones above and ends up in the built client.
        addOptions?.invoke(builder)


        val gsonBuilder = GsonBuilder()
            .registerTypeAdapterFactory(GsonNullableTypeAdapterFactory())
            .addSerializationExclusionStrategy(AnnotationSerializationExclusionStrategy())
            .addDeserializationExclusionStrategy(AnnotationDeserializationExclusionStrategy())

        // Applies type adapters if not null.
        applicationTypeAdapters?.forEach { gsonBuilder.registerTypeAdapterFactory(it) }

        // This one Gson instance backs the converter for every service built here, for both
        // request bodies and responses.
        val gson = gsonBuilder.create()

        val client = builder.build()
        val retrofit = Retrofit.Builder()
            .client(client)
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()

        // A ServiceType listed twice maps to the same key, so the later proxy replaces the earlier
        // one and the container holds one entry; Retrofit throws if a serviceClass is not an
        // interface.
        serviceClass.forEach {
            retrofit
                .create(it.serviceClass)
                ?.let { api -> services[it] = api }
        }

        return ApiContainer(services)

    }

}
