/*
 * Exposes the post office lookup of PostOfficeService as a suspend call whose result comes back
 * wrapped by callNetwork in a ResponseApi rather than as a bare Retrofit Response.
 */
package com.gartetra.asw.consumer2.network.network.controller

import com.gartetra.asw.consumer2.network.model.postOffice.PostOffices
import com.gartetra.asw.consumer2.network.network.ResponseApi
import com.gartetra.asw.consumer2.network.network.calls.callNetwork
import com.gartetra.asw.consumer2.network.services.FieldsRequested
import com.gartetra.asw.consumer2.network.services.PostOfficeService
import retrofit2.Response

class PostOfficeController(private val service: PostOfficeService) {

    /**
     * With no arguments it asks for up to 100,000 results of search type "post-office" and gives
     * no postal code, coordinates or city.
     */
    suspend fun getPostOffices(
        pageSize: Int = 100_000,
        searchType: String = "post-office",
        postalCode: String? = null,
        latitude: Double? = null,
        longitude: Double? = null,
        city: String? = null,
        fields: FieldsRequested = FieldsRequested.DEFAULT,
    ): ResponseApi<PostOffices, Response<PostOffices>> {
        return callNetwork {
            // Arguments go by name, so fields sitting before latitude here cannot land in the
            // wrong service parameter.
            service.getPostOffices(
                pageSize = pageSize,
                searchType = searchType,
                postalCode = postalCode,
                fields = fields,
                latitude = latitude,
                longitude = longitude,
                city = city,
            )
        }
    }
}
