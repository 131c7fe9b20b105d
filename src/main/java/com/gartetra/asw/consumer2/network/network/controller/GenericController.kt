/*
 * Forwards generic HTTP requests and navigation catalog fetches to the injected GenericService,
 * adding no logic beyond defaulting headers. Each method runs its service call inside callNetwork.
 * The body-taking methods come in two overloads, one taking a Map body and one taking an Any body,
 * and Kotlin chooses between them from the argument's static type. The service is the only state,
 * and calls can run in any order.
 */
package com.gartetra.asw.consumer2.network.network.controller

import com.gartetra.asw.consumer2.network.model.navigation.NavigationTab
import com.gartetra.asw.consumer2.network.model.navigation.NavigationTabIPXL
import com.gartetra.asw.consumer2.network.network.ResponseApi
import com.gartetra.asw.consumer2.network.network.calls.callNetwork
import com.gartetra.asw.consumer2.network.services.GenericService
import retrofit2.Response
import okhttp3.ResponseBody as FormData

/**
 * Every call goes through callNetwork, so results come back as ResponseApi with an Response error
 * type rather than as the raw service result.
 */
class GenericController(private val service: GenericService) {

    suspend fun genericGet(
        url: String,
        headers: Map<String, String?>? = null
    ): ResponseApi<FormData, Response<FormData>> {
        // Null headers become an empty map, so the service always receives a map. Individual
        // header values may still be null.
        return callNetwork { service.genericGet(url, headers ?: mapOf()) }
    }

    suspend fun genericPatch(
        url: String,
        body: Map<String, Any>,
        headers: Map<String, String?> = mapOf()
    ): ResponseApi<FormData, Response<FormData>> {
        // A Map argument resolves to this overload rather than the Any-body one, because Map is
        // the more specific type. The same holds for genericPost and genericPut.
        return callNetwork {
            service.genericPatch(url, body, headers)
        }
    }

    suspend fun genericPost(
        url: String,
        body: Map<String, Any>,
        headers: Map<String, String?> = mapOf()
    ): ResponseApi<FormData, Response<FormData>> {
        return callNetwork {
            service.genericPost(
                url,
                body,
                headers
            )
        }
    }

    suspend fun genericPut(
        url: String,
        body: Map<String, Any>,
        headers: Map<String, String?> = mapOf()
    ): ResponseApi<FormData, Response<FormData>> {
        return callNetwork {
            service.genericPut(
                url,
                body,
                headers
            )
        }
    }

    /**
     * The catalog URL goes to the service unchanged, and the result is typed as a list of
     * NavigationTab.
     */
    suspend fun getNavigationCatalog(navigationCatalogUrl: String): ResponseApi<List<NavigationTab>, Response<List<NavigationTab>>> {
        return callNetwork {
            service.getNavigationCatalog(navigationCatalogUrl)
        }
    }

    suspend fun getNavigationCatalogIPXL(navigationCatalogUrl: String): ResponseApi<List<NavigationTabIPXL>, Response<List<NavigationTabIPXL>>> {
        return callNetwork {
            service.getNavigationCatalogIPXL(navigationCatalogUrl)
        }
    }

    suspend fun genericGet(
        url: String,
        headers: Map<String, String?>? = null,
        parameters: Map<String, String> = mapOf()
    ): ResponseApi<FormData, Response<FormData>> {
        // Query parameters default to an empty map and are passed as the service's third argument.
        return callNetwork { service.genericGet(url, headers ?: mapOf(), parameters) }
    }

    suspend fun genericPatch(
        url: String,
        requestBody: Any,
        headers: Map<String, String?> = mapOf()
    ): ResponseApi<FormData, Response<FormData>> {
        // This overload is chosen only for bodies whose static type is not a Map, and the body is
        // passed unchanged to the service.
        return callNetwork { service.genericPatch(url, requestBody, headers) }
    }

    suspend fun genericPost(
        url: String,
        requestBody: Any,
        headers: Map<String, String?> = mapOf()
    ): ResponseApi<FormData, Response<FormData>> {
        return callNetwork { service.genericPost(url, requestBody, headers) }
    }
}
