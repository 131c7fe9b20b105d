/*
 * Each create call builds a new Retrofit instance for the given base url with a Gson converter,
 * and returns a service for the reified type T.
 */
package apiservice

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds Retrofit services for hosts outside the OCC API (JSON through Gson).
 */
class ApiServiceFactory {
    inline fun <reified T> create(baseUrl: String): T =
        Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(T::class.java)
}
