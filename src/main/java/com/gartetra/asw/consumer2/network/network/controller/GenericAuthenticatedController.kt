/*
 * Gives suspend entry points for authenticated requests to arbitrary URLs, each delegating to the
 * matching GenericAuthenticatedService method inside callNetwork. Results come back as ResponseApi
 * typed by the body and the Retrofit Response, and the class keeps no state beyond the injected
 * service, so calls need no order.
 */
package com.gartetra.asw.consumer2.network.network.controller

import com.gartetra.asw.consumer2.network.model.navigation.NavigationTab
import com.gartetra.asw.consumer2.network.network.ResponseApi
import com.gartetra.asw.consumer2.network.network.calls.callNetwork
import com.gartetra.asw.consumer2.network.services.GenericAuthenticatedService
import okhttp3.ResponseBody
import retrofit2.Response

class GenericAuthenticatedController(
    private val service: GenericAuthenticatedService
) {
    suspend fun genericGet(
        url: String,
        headers: Map<String, String>? = null
    ): ResponseApi<ResponseBody, Response<ResponseBody>> = callNetwork {
        // Null headers become an empty map, so the service always receives a non-null map; the
        // other methods take a non-null map that defaults to empty.
        service.genericGet(url, headers ?: emptyMap())
    }

    suspend fun genericPatch(
        url: String,
        body: Map<String, Any>,
        headers: Map<String, String> = emptyMap()
    ): ResponseApi<ResponseBody, Response<ResponseBody>> = callNetwork {
        service.genericPatch(url, body, headers)
    }

    suspend fun genericPost(
        url: String,
        body: Map<String, Any>,
        headers: Map<String, String> = emptyMap()
    ): ResponseApi<ResponseBody, Response<ResponseBody>> = callNetwork {
        service.genericPost(url, body, headers)
    }

    suspend fun genericPut(
        url: String,
        body: Map<String, Any>,
        headers: Map<String, String> = emptyMap()
    ): ResponseApi<ResponseBody, Response<ResponseBody>> = callNetwork {
        service.genericPut(url, body, headers)
    }
    /**
     * Unlike the generic calls, the response body is typed as a list of NavigationTab.
     */
    suspend fun getNavigationCatalog(
        navigationCatalogUrl: String
    ): ResponseApi<List<NavigationTab>, Response<List<NavigationTab>>> = callNetwork {
        service.getNavigationCatalog(navigationCatalogUrl)
    }

    /**
     * A Map argument resolves to the Map overload above, since Kotlin picks the most specific
     * parameter type, so only non-Map bodies reach here.
     */
    suspend fun genericPatch(
        url: String,
        requestBody: Any,
        headers: Map<String, String> = emptyMap()
    ): ResponseApi<ResponseBody, Response<ResponseBody>> {
        return callNetwork {
            service.genericPatch(url, requestBody, headers)
        }
    }

    suspend fun genericPost(
        url: String,
        requestBody: Any,
        headers: Map<String, String> = emptyMap()
    ): ResponseApi<ResponseBody, Response<ResponseBody>> {
        return callNetwork {
            service.genericPost(url, requestBody, headers)
        }
    }
}
