/*
 * Fetches product reviews from the PowerReviews display service through a Retrofit interface,
 * either as one full response or page by page for an Android Paging list. The search term and sort
 * order sit in a StateFlow, and any change to them invalidates the current paging source. The
 * Paging library then asks getOrCreatePagingSource for a fresh source, which reads the new
 * parameters on its next load. Each page load writes its response into reviewsState before
 * converting it, so reviewsState holds the result of the last page load, or null when that load
 * failed.
 */
package nl.brisavio.customer.app.network.powerreviews

import android.os.Parcel
import android.os.Parcelable
import androidx.paging.PagingSource
import androidx.paging.PagingState
import network.ApiClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.ui.productdetail.PdpReviewUiModel
import nl.brisavio.customer.app.core.getAppContext
import nl.brisavio.customer.app.ui.productdetail.ProductReviewsViewModel
import app.di.ConfigKey2
import nl.brisavio.customer.app.core.KVApp
import app.delivery.ReviewSortOrder

/**
 * Handles all direct communication with the PowerReviews API via the Display feed.
 *
 * Uses the [ReviewsApi] service interface.
 *
 * @param config Object containing details of the merchant account.
 * @property controller Service instance to call all the endpoints that are defined in [ReviewsApi].
 * @constructor Create new PowerReviewsDisplayController
 */
@SuppressWarnings("StaticFieldLeak")
class PowerReviewsDisplayController(
    private val config: PowerReviewConfig?,
    baseUrl: String = "https://display.powerreviews.com",
) : ApiClient(baseUrl) {
    /**
     * Search term and sort order sent with every paged request. It is Parcelable so it can be
     * saved and restored through a Parcel.
     */
    data class SearchParams(
        val searchTerm: String? = null,
        val sorting: ReviewSortOrder? = ReviewSortOrder.NEWEST,
    ) : Parcelable {
        /**
         * Reads fields in the order writeToParcel writes them: the search term, then an int flag.
         * A flag of 0 means no sorting; any other value means an enum name follows.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readInt().let { if (it == 0) null else ReviewSortOrder.valueOf(parcel.readString()!!) },
        )

        override fun writeToParcel(
            parcel: Parcel,
            flags: Int,
        ) {
            parcel.writeString(searchTerm)
            parcel.run {
                sorting?.let {
                    // Flag 1 tells the reading constructor that a sort name follows. A null
                    // sorting writes only the 0 flag and no name.
                    parcel.writeInt(1)
                    parcel.writeString(it.name)
                } ?: parcel.writeInt(0)
            }
        }

        override fun describeContents(): Int = 0

        companion object CREATOR : Parcelable.Creator<SearchParams> {
            override fun createFromParcel(parcel: Parcel): SearchParams = SearchParams(parcel)

            override fun newArray(size: Int): Array<SearchParams?> = arrayOfNulls(size)
        }
    }

    /**
     * Retrofit is built only on the first request, not when the controller is constructed.
     */
    private val controller: ReviewsApi by lazy {
        createRetrofit().create(ReviewsApi::class.java)
    }

    /**
     * Starts with no search term and NEWEST sorting. resetSearch sets sorting to null instead,
     * which sends no sort value at all.
     */
    private val searchState = MutableStateFlow(SearchParams())
    private val _reviewsState: MutableStateFlow<ReviewsResponse?> = MutableStateFlow(null)
    val reviewsState: MutableStateFlow<ReviewsResponse?>
        get() = _reviewsState

    /**
     * Runs the collector started in init. SupervisorJob keeps one failing child from cancelling
     * the whole scope.
     */
    private val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())
    /**
     * The last source handed out. It is replaced only once it reports itself invalid.
     */
    private var pagingSource: PagingSource<Int, PdpReviewUiModel>? = null

    init {
        // Any change of the search parameters invalidates the current paging source.
        scope.launch {
            searchState.collectLatest {
                // This also runs for the initial value, while no source exists yet. StateFlow
                // skips values equal to the current one, so an update that yields identical
                // SearchParams does not invalidate the source.
                pagingSource?.invalidate()
            }
        }
    }

    private fun getApiService(): ReviewsApi = controller

    private suspend fun getReviewsPage(
        productCode: String?,
        pageIndex: Int?,
        pageSize: Int,
    ) = if (productCode != null) {
        // The offset is page index times page size: page 2 with size 20 gives from = 40, and a
        // null index counts as page 0. A null product code, an unsuccessful response or any
        // exception all give null.
        try {
            getApiService()
                .geReviewsPageResponse(
                    config?.merchantId,
                    config?.locale?.code.orEmpty(),
                    productCode,
                    config?.apiKey.orEmpty(),
                    from = (pageIndex ?: 0) * pageSize,
                    pageSize = pageSize,
                    pageLocale = config?.pageLocale?.code,
                    searchTerm = searchState.value.searchTerm,
                    sort = searchState.value.sorting?.apiValue,
                ).takeIf { it?.isSuccessful == true }?.body()
        } catch (e: Exception) {
            null
        }
    } else {
        null
    }

    private suspend fun loadReviewSearch(
        productCode: String?,
        pageIndex: Int?,
        pageSize: Int,
    ) {
        // Stores null as well, so a failed load overwrites the previous page.
        _reviewsState.value = getReviewsPage(productCode, pageIndex, pageSize)
    }

    /**
     * Updates the current search state.
     *
     * Works as a predefined filter for the PowerReviews call in [reviewsState].
     */
    fun updateSearch(update: (SearchParams) -> SearchParams) {
        // Applies the lambda atomically to the current parameters, then triggers invalidation
        // through the collector in init.
        searchState.update(update)
    }

    /** Resets sorting and search term to blank again. */
    fun resetSearch() = searchState.update { it.copy(searchTerm = null, sorting = null) }

    /** Creates a [ReviewSearchPagingSource] if the current one has been invalidated. */
    fun getOrCreatePagingSource(productCode: String?): PagingSource<Int, PdpReviewUiModel> =
        pagingSource
            ?.takeIf { !it.invalid }
            ?: ReviewSearchPagingSource(productCode).also {
                // Caches the new source so later calls reuse it until it is invalidated.
                pagingSource = it
            }

    /** Request download from the PowerReviews API endpoints containing all the necessary content for displaying reviews to users. */
    suspend fun getReviews(productCode: String?) =
        try {
            // Unlike the paged request, a null product code is sent as an empty string instead of
            // skipping the call.
            getApiService()
                .geReviewsResponse(
                    config?.merchantId,
                    config?.locale?.code.orEmpty(),
                    productCode.orEmpty(),
                    config?.apiKey.orEmpty(),
                    pageLocale = config?.pageLocale?.code,
                ).takeIf { it.isSuccessful }
                ?.body()
        } catch (e: Exception) {
            null
        }

    /**
     * Reviews paging source.
     *
     * @constructor Create [ReviewSearchPagingSource] for use with paginated reviews lists.
     *
     * @param productCode The product code associated with the product.
     */
    inner class ReviewSearchPagingSource(
        private val productCode: String?,
    ) : PagingSource<Int, PdpReviewUiModel>() {
        /**
         * Loads write to the controller's shared reviewsState and then read it back, so every
         * source created by this controller shares that one field.
         */
        override suspend fun load(params: LoadParams<Int>): LoadResult<Int, PdpReviewUiModel> {
            loadReviewSearch(productCode, params.key, params.loadSize)
            return reviewsState.value.toLoadResult(params)
        }

        private fun ReviewsResponse?.toLoadResult(params: LoadParams<Int>): LoadResult<Int, PdpReviewUiModel> =
            when {
                // A missing response, missing results or a first result without reviews ends the
                // list with an empty page that has no keys.
                this == null || this.results?.firstOrNull()?.reviews == null ->
                    LoadResult.Page(
                        data = emptyList(),
                        prevKey = null,
                        nextKey = null,
                    )

                else ->
                    this.results.first().reviews!!.let { results ->
                        val prevKey = params.key?.takeIf { it > 0 }?.minus(1)
                        // With paging info, a next key is given only while pages remain. For
                        // example, with totalPages 3, key 1 gives 3 > 2, so nextKey is 2; key 2
                        // gives 3 > 3, which is false, so nextKey is null. The previous key is key
                        // minus 1, and key 0 has none.
                        val nextKey =
                            when (paging) {
                                null -> params.key?.plus(1)
                                else ->
                                    if (paging.totalPages > (params.key?.plus(1) ?: 0) && this.results.isNotEmpty()) {
                                        params.key?.plus(1)
                                    } else {
                                        null
                                    }
                            }
                        // Each review is paired with age text formatted from its creation date.
                        LoadResult.Page(
                            data = results.map { PdpReviewUiModel(it, ProductReviewsViewModel.formatReviewAge(it.details?.createdDate)) },
                            prevKey = prevKey,
                            nextKey = nextKey,
                        )
                    }
            }

        /**
         * Every refresh restarts from page 0, whatever position the user had scrolled to.
         */
        override fun getRefreshKey(state: PagingState<Int, PdpReviewUiModel>): Int = 0
    }

    companion object {
        /**
         * Reads the merchant config from the app context. A configured PowerReviewsDisplayUrl
         * replaces the default host.
         */
        fun create(): PowerReviewsDisplayController = PowerReviewConfig.fromContext(getAppContext()).let { config ->
            // The reviews host can be moved by the PowerReviewsDisplayUrl setting; absent, the default host applies.
            KVApp.getConfigValueFromContext<String>(getAppContext(), ConfigKey2.PowerReviewsDisplayUrl)
                ?.let { PowerReviewsDisplayController(config, it) } ?: PowerReviewsDisplayController(config)
        }
    }
}
