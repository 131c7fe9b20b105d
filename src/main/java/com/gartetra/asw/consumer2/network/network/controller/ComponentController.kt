/*
 * Exposes component and configuration lookups as suspend functions, each handing one
 * ComponentService call to callNetwork and returning what that produces. getComponent and
 * getComponents declare the result as a ResponseApi pairing the model with its Retrofit Response,
 * while the two configuration methods let the type be inferred. The controller holds no state
 * beyond the injected service, so calls can be made in any order.
 */
package com.gartetra.asw.consumer2.network.network.controller

import com.gartetra.asw.consumer2.network.model.Configuration
import com.gartetra.asw.consumer2.network.model.ConfigurationEngraving
import com.gartetra.asw.consumer2.network.model.page.Component
import com.gartetra.asw.consumer2.network.model.page.ComponentList
import com.gartetra.asw.consumer2.network.network.ResponseApi
import com.gartetra.asw.consumer2.network.network.calls.callNetwork
import com.gartetra.asw.consumer2.network.services.ComponentService
import com.gartetra.asw.consumer2.network.services.FieldsRequested
import retrofit2.Response

class ComponentController(
    private val service: ComponentService
) {

    suspend fun getComponent(
        componentId: String,
        catalogCode: String? = null,
        categoryCode: String? = null,
        productCode: String? = null,
        fields: FieldsRequested = FieldsRequested.DEFAULT
    ): ResponseApi<Component, Response<Component>> = callNetwork {
        service.getComponent(componentId, catalogCode, categoryCode, productCode, fields)
    }

    /**
     * Paging defaults to page 0 with 10 items per page, and other null filters are passed to the
     * service unchanged.
     */
    suspend fun getComponents(
        componentIds: List<String>,
        catalogCode: String? = null,
        categoryCode: String? = null,
        currentPage: Int? = 0,
        pageSize: Int? = 10,
        productCode: String? = null,
        sort: String? = null,
        fields: FieldsRequested = FieldsRequested.DEFAULT
    ): ResponseApi<ComponentList, Response<ComponentList>> = callNetwork {
        service.getComponents(
            catalogCode = catalogCode,
            categoryCode = categoryCode,
            componentIds = componentIds.joinToString(","),
            currentPage = currentPage,
            pageSize = pageSize,
            productCode = productCode,
            sort = sort,
            fields = fields
        )
    }

    /**
     * A null lang is passed through unchanged.
     */
    suspend fun getConfigurationGroup(
        lang: String? = null
    ) = callNetwork {
        service.getConfigurationGroup(lang)
    }

    suspend fun getEngravingConfiguration() = callNetwork {
        service.getEngravingConfiguration()
    }
}
