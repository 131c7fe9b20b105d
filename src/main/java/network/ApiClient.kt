/*
 * A base for API clients that gives subclasses a Retrofit instance bound to one base URL, with
 * Gson used for JSON.
 */
package network

import com.google.gson.GsonBuilder
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

open class ApiClient constructor(private val baseUrl: String) {

    /**
     * Each call builds a fresh OkHttpClient, Gson and Retrofit, and nothing is shared between
     * calls.
     */
    protected fun createRetrofit(): Retrofit {

        val okHttpClient = OkHttpClient.Builder()
            .build()

        // Null fields are written into requests, and lenient parsing accepts loosely formed JSON.
        val gson = GsonBuilder()
            .serializeNulls()
            .setLenient()
            .create()

        return Retrofit.Builder()
            .addConverterFactory(GsonConverterFactory.create(gson))
            .baseUrl(baseUrl)
            .client(okHttpClient)
            .build()
    }

}
