/*
 * Supplies product and accessory data for the Gardetor feature. Product lookups go through the
 * app-wide product controller with full fields. Accessory lookups go through a SwogoApi built from
 * the injected factory and base URL, created on first use and reused afterwards.
 */
package com.gartetra.gardetor.network

import apiservice.ApiServiceFactory
import apiservice.SwogoApi
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.gartetra.asw.consumer2.app.ConsumerApp
import com.gartetra.asw.consumer2.network.services.FieldsRequested
import com.gartetra.gardetor.network.model.GardetorModel
import retrofit2.Response

class GardetorRepository(private val baseUrl: String, private val apiHandler: ApiServiceFactory) {

    /**
     * Holding the Lazy defers apiHandler.create until the first read of gardetorApi, and every
     * later read returns that same instance.
     */
    private val lazyGardetorApi: Lazy<SwogoApi> = lazy { createGardetorApi() }

    private val gardetorApi: SwogoApi
        get() = lazyGardetorApi.value

    private fun createGardetorApi(): SwogoApi = apiHandler.create(baseUrl = baseUrl)

    /**
     * The service comes from the ConsumerApp singleton, so baseUrl and apiHandler play no part in
     * either product lookup.
     */
    suspend fun fetchProduct(productCode: String) = ConsumerApp.get().apiServices.productController.getProductDetail(productCode, FieldsRequested.FULL)
    suspend fun fetchProducts(productCodes: List<String>) = ConsumerApp.get().apiServices.productController.getProductsDetail(productCodes, FieldsRequested.FULL)
    suspend fun fetchAccessories(codes: String): Response<HashMap<String, List<GardetorModel>>> {
        val result = Gson().fromJson<HashMap<String, List<GardetorModel>>>("{\n" +
                "    \"3005661\":\n" +
                "    [\n" +
                "        {\n" +
                "            \"accessories\":\n" +
                "            [\n" +
                "                [\n" +
                "                    \"5643261\",\n" +
                "                    \"6042328\"\n" +
                "                ],\n" +
                "                [\n" +
                "                    \"5967876\"\n" +
                "                ],\n" +
                "                [\n" +
                "                    \"6041334\",\n" +
                "                    \"1709107\"\n" +
                "                ],\n" +
                "                [\n" +
                "                    \"4059294\"\n" +
                "                ]\n" +
                "            ],\n" +
                "            \"messages\":\n" +
                "            []\n" +
                "        }\n" +
                "    ]\n" +
                "}", GardetorModelMapToken().getType())
        // The first accessory call is the one that builds the SwogoApi. The Retrofit Response is
        // returned unchanged, so callers check its success and body themselves.
        return gardetorApi.getAccessories(codes)
    }

    /**
     * Subclassing TypeToken keeps the full HashMap<String, List<GardetorModel>> type at runtime,
     * and getType() hands it to Gson.
     */
    class GardetorModelMapToken : TypeToken<HashMap<String, List<GardetorModel>>>()
}
