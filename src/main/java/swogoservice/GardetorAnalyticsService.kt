/*
 * Creates the analytics pixel API for baseUrl through ApiServiceFactory on first use.
 */
package swogoservice

import apiservice.ApiServiceFactory
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.QueryMap

/**
 * Bundle analytics on the GardetorAnalyticsBaseUrl host: each event is one pixel request whose
 * query carries the event parameters.
 */
class GardetorAnalyticsService(baseUrl: String, apiServiceFactory: ApiServiceFactory = ApiServiceFactory()) {

    val analytics: AnalyticsApi by lazy { apiServiceFactory.create<AnalyticsApi>(baseUrl) }

    interface AnalyticsApi {
        /**
         * Sends GET "pixel" relative to baseUrl, with each map entry as a query parameter; the
         * body is read as Unit.
         */
        @GET("pixel")
        suspend fun sendPixel(@QueryMap params: Map<String, String>): Response<Unit>
    }
}
