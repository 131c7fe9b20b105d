package com.gartetra.criteo

import android.content.Context
import android.util.Log
import androidx.annotation.Keep
import com.google.gson.GsonBuilder
import com.gartetra.criteo.api.CriteoService
import com.gartetra.criteo.configuration.CriteoConfiguration
import com.gartetra.criteo.model.CriteoDeliveryResponse
import com.gartetra.criteo.repository.CriteoRepository
import util.executeRequest
import visitor.VisitorIdStore
import storage.prefsDataStore
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * Keeps the class and its members from being removed or renamed by code shrinking, since it is the
 * public entry point of the library.
 */
@Keep
class ASWCriteo {

    /**
     * Set only by init; calling any fetch method before init throws
     * UninitializedPropertyAccessException.
     */
    lateinit var criteoRepository: CriteoRepository
    private lateinit var criteoService: CriteoService

    /**
     * Starts as false and is switched to true at the end of init, after every lateinit field has
     * been assigned.
     */
    private val _criteoInitialization: MutableStateFlow<Boolean> = MutableStateFlow(false)
    val criteoInitialization = _criteoInitialization.asStateFlow()

    lateinit var criteoLocalStorage: VisitorIdStore

    lateinit var configuration: CriteoConfiguration
    /**
     * Builds a fresh client and service on each call, so calling init again replaces the previous
     * instances rather than reusing them.
     */
    private fun buildCriteoApi(criteoConfiguration: CriteoConfiguration): CriteoService {
        val client = OkHttpClient.Builder()
            .connectTimeout(30L, TimeUnit.SECONDS)
            .readTimeout(45L, TimeUnit.SECONDS)
            .writeTimeout(30L, TimeUnit.SECONDS)
        client.addInterceptor(
            HttpLoggingInterceptor {
                Log.d("CRITEO", it)
            }.setLevel(HttpLoggingInterceptor.Level.BODY)
        )
        // Gson throws on NaN or Infinity by default; prices are Doubles, so this lets such values
        // be serialized instead of failing the request.
        val gson = GsonBuilder().serializeSpecialFloatingPointValues().create()
        return Retrofit.Builder()
            .baseUrl(criteoConfiguration.baseUrl)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .client(client.build())
            .build()
            .create(CriteoService::class.java)
    }
    
    /**
     * Fetch criteo delivery for a basket page
     * 
     * Se envían una serie de arrays que deben estar perfectamente relacionados entre ellos.
     * 
     * @param item array de ids de los productos
     * @param parentItem lo mismo que item, array de ids de los productos
     * @param price array de precios de los productos
     * @param quantity array de cantidades de los productos
     */
    suspend fun fetchBasketPlacements(item: Array<String>, pageId: String? = null, parentItem: Array<String>? = null, price: Array<Double>, quantity: Array<Int>) : Response<CriteoDeliveryResponse> {
        // A null result from executeRequest becomes an empty CriteoDeliveryResponse, so callers
        // never receive null, even on failure.
        return executeRequest {
            criteoRepository.fetchBasketPlacements(
                item,
                parentItem,
                pageId,
                price,
                quantity,
                configuration.block, configuration.criteoPartnerId, configuration.customerId, criteoLocalStorage.getOrCreateVisitorId(), noLog(), configuration.customCookies,
            )
        } ?: Response.success(CriteoDeliveryResponse())
    }

    /**
     * Fetch criteo delivery for a category page
     * The fist page is page number 1.
     *
     * @param category The category of the page
     * @param item The ids of the products
     * @param listSize Number of products seen on the page
     * @param pageId The id of the page
     * @param pageNumber The number of the page we are requesting. The first shall be 1
     * @param filters Optional filters applied to the page
     */
    suspend fun fetchCategoryPlacements(category: String, item: Array<String>, listSize: Int, pageId: String? = null, pageNumber: Int=1, filters:String? = null) : Response<CriteoDeliveryResponse> {
        return executeRequest {
            criteoRepository.fetchCategoryPlacements(
                category,
                item,
                listSize,
                pageId,
                pageNumber,
                configuration.block, configuration.criteoPartnerId, configuration.customerId, criteoLocalStorage.getOrCreateVisitorId(), noLog(), filters, configuration.customCookies,
            )
        } ?: Response.success(CriteoDeliveryResponse())
    }

    /**
     * Fetch criteo delivery for a homepage page.
     * @param pageId The page ID
     */
    suspend fun fetchHomepagePlacements(pageId: String? = null) : Response<CriteoDeliveryResponse> {
        // Same fallback as the other fetches: a null result becomes an empty delivery response.
        return executeRequest { criteoRepository.fetchHomepagePlacements(pageId, configuration.block, configuration.criteoPartnerId, configuration.customerId, criteoLocalStorage.getOrCreateVisitorId(), noLog(), configuration.customCookies) } ?: Response.success(CriteoDeliveryResponse())
    }

    /**
     * Fetchs the criteo delivery for a product detail page
     * @param availability If the product is on stock or not
     * @param item The id of the product
     * @param parentItem The id of the parent product
     * @param listPrice The listed price of the product
     * @param pageId The id of the page
     * @param price The price of the product
     */
    suspend fun fetchProductDetailPlacements(availability: Int, item: String, parentItem: String?, listPrice: Double, pageId: String? = null, price: Double) : Response<CriteoDeliveryResponse> {
        return executeRequest { criteoRepository.fetchProductDetailPlacements(availability, item, parentItem, listPrice, pageId, price, configuration.block, configuration.criteoPartnerId, configuration.customerId, criteoLocalStorage.getOrCreateVisitorId(), noLog(), configuration.customCookies) } ?: Response.success(CriteoDeliveryResponse())
    }

    /**
     * Fetch criteo delivery for a search result page
     * @param keywords The searched keywords
     * @param item The ids of the products
     * @param listSize Number of products seen on the page
     * @param pageId The id of the page
     * @param pageNumber The number of the page we are requesting. The first shall be 1
     * @param filters Optional filters applied to the search
     */
    suspend fun fetchSearchResultPlacements(keywords: String, item: Array<String>, listSize: Int, pageId: String? = null, pageNumber: Int = 1, filters: String? = null) : Response<CriteoDeliveryResponse> {
        return executeRequest {
            criteoRepository.fetchSearchResultPlacements(
                keywords,
                item,
                listSize,
                pageId,
                pageNumber,
                configuration.block, configuration.criteoPartnerId, configuration.customerId, criteoLocalStorage.getOrCreateVisitorId(), noLog(), filters, configuration.customCookies,
            )
        } ?: Response.success(CriteoDeliveryResponse())
    }

    /**
     * Send a tracking event that a new order is generated.
     * @param item The list of products sold ids
     * @param pageId The id of the page
     * @param price The list of products sold prices
     * @param quantity The list of products sold quantities
     * @param transactionId The id of the transaction
     */
    suspend fun fetchTrackTransactionPlacements(item: Array<String>, pageId: String? = null, price: Array<Double>, quantity: Array<Int>,transactionId: String){
        // Unlike the fetch methods, there is no fallback here; any result is discarded and the
        // caller gets Unit.
        executeRequest {
            criteoRepository.fetchTrackTransactionPlacements(item, pageId, price, quantity, transactionId, configuration.block, configuration.criteoPartnerId, configuration.customerId, criteoLocalStorage.getOrCreateVisitorId(), noLog(), configuration.customCookies)
        }
    }

    private fun noLog(): String? = if (configuration.noLog) "1" else null

    /**
     * Order matters: the configuration is stored first, the service is built from it, and the
     * repository needs that service. The initialization flag is raised only after all fields
     * exist, so observers never see true with unassigned fields.
     */
    fun init(context: Context,configuration: CriteoConfiguration) {
        this.configuration = configuration
        criteoService = buildCriteoApi(configuration)
        criteoRepository = CriteoRepository(criteoService,configuration.isProdEnv)
        // Visitor ids are kept in the context's preferences data store, so they outlive this
        // instance.
        criteoLocalStorage = VisitorIdStore(context.prefsDataStore)
        // Atomically mark the initialization as done
        val initialization = _criteoInitialization
        // Re-reads the current value and retries until the call accepts the change to true, so a
        // concurrent update cannot leave the flag unset.
        do {
            val current = initialization.value
        } while (!initialization.compareAndSet(current, true))
    }
}
