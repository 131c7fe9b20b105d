/*
 * Supplies the order-history screen with orders in two forms: paged flows for online and in-store
 * orders, and a one-shot load into a state flow. The online pager requests numbered pages from the
 * order controller, while the in-store pager fetches everything in one request and keeps only
 * orders from the last 90 days. Both pagers are built lazily on first access through their getters
 * and cached in viewModelScope. loadUserOrders runs once from init for online orders and can be
 * called again to reload either source into uiStateFlow.
 */
package app.ui.orders

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.LoadState
import androidx.paging.LoadStates
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.PagingSource
import androidx.paging.PagingSource.LoadParams
import androidx.paging.PagingSource.LoadResult
import androidx.paging.PagingState
import androidx.paging.cachedIn
import app.error.throwableToUiError
import com.gartetra.asw.consumer2.network.model.order.OrderHistory
import com.gartetra.asw.consumer2.network.services.FieldsRequested
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import nl.brisavio.customer.app.core.KVApp
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit

class OrderHistoryViewModel : ViewModel() {
    /**
     * Resolved from KVApp.apis on first use, so both pagers and loadUserOrders share one
     * controller.
     */
    private val orderController by lazy { KVApp.apis.orderController }

    private val uiStateFlow = MutableStateFlow(OrderHistoryUiState())
    private val uiState = uiStateFlow.asStateFlow()

    /**
     * initialLoadSize matches pageSize, so each loaded page holds 12 items and page indexes line
     * up with the server's currentPage; the next load starts once the list is scrolled within 5
     * items of its end.
     */
    private val pagingConfig = PagingConfig(
        pageSize = 12,
        prefetchDistance = 5,
        enablePlaceholders = true,
        initialLoadSize = 12
    )

    private val onlinePager by lazy {
        Pager(
            initialKey = 0,
            config = pagingConfig,
            pagingSourceFactory = {
                object : PagingSource<Int, OrderUiModel>() {
                    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, OrderUiModel> {
                        // The first load has no key and starts at page 0.
                        val page = params.key ?: 0
                        val response = try {
                            orderController.getUserOrderHistory(
                                statuses = "CREATED,ON_VALIDATION,CANCELLED,ORDER_SPLIT,COMPLETED,PAYMENT_AUTHORIZED,CHECKED_VALID,ORDER_PLACED_NOTIFICATION_SENT,CANCELLED_REFUND_APPROVED,COMPLETED_REFUND_APPROVED",
                                fields = FieldsRequested.FULL,
                                currentPage = page,
                                pageSize = 12
                            )
                        } catch (t: Throwable) {
                            // Any exception from the request becomes an error state for this load
                            // only, which the paging adapter can retry.
                            return LoadResult.Error(t)
                        }

                        // An empty first page counts as an error, which the list shows as its
                        // empty state; an empty later page marks the end of the list.
                        return if (!response?.body?.orders.isNullOrEmpty() || (page > 0 && response?.body != null)) {
                            val onlineOrders = response?.body?.orders.orEmpty()
                            // prevKey steps back one page down to 0, so page 0 gets null and page
                            // 3 gets 2; an empty later page such as page 4 gets nextKey null,
                            // ending the list.
                            LoadResult.Page(
                                data = onlineOrders.map { order ->
                                    order.toUiModel()
                                },
                                prevKey = if (page - 1 >= 0) page - 1 else null,
                                nextKey = if (onlineOrders.isEmpty()) null else page + 1
                            )
                        } else {
                            LoadResult.Error(
                                Throwable("cannot retrieve user orders")
                            )
                        }
                    }

                    /**
                     * Always restarts from the first page on refresh, whatever position was in
                     * view.
                     */
                    override fun getRefreshKey(state: PagingState<Int, OrderUiModel>): Int? {
                        return 0
                    }
                }
            }
        )
            .flow
            .cachedIn(viewModelScope)
    }

    private val offlinePager by lazy {
        Pager(
            initialKey = 0,
            config = pagingConfig,
            pagingSourceFactory = {
                object : PagingSource<Int, OrderUiModel>() {
                    /**
                     * The key defaults to page 0, and only one page is ever loaded because both
                     * keys are null.
                     */
                    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, OrderUiModel> {
                        val response = try {
                            // Int.MAX_VALUE asks for every order in a single request.
                            orderController.getInStoreUserOrderHistory(
                                statuses = "CREATED,ON_VALIDATION,CANCELLED,ORDER_SPLIT,COMPLETED,PAYMENT_AUTHORIZED,CHECKED_VALID,ORDER_PLACED_NOTIFICATION_SENT,CANCELLED_REFUND_APPROVED,COMPLETED_REFUND_APPROVED",
                                fields = FieldsRequested.FULL,
                                currentPage = params.key ?: 0,
                                pageSize = Int.MAX_VALUE
                            )
                        } catch (t: Throwable) {
                            return LoadResult.Error(t)
                        }

                        // The 90-day filter runs before sorting, so old orders never reach the
                        // list.
                        val orders = response?.body?.filterRecentOrders()?.orders

                        // An empty list after filtering also becomes an error, for example when
                        // every in-store order is older than 90 days.
                        return if (!orders.isNullOrEmpty()) {
                            LoadResult.Page(
                                data = orders
                                    .sortedByDescending {
                                        // most recent first
                                        it.placed
                                    }.map { order ->
                                        order.toUiModel()
                                    },
                                prevKey = null,
                                nextKey = null
                            )
                        } else {
                            LoadResult.Error(
                                Throwable("cannot retrieve user orders")
                            )
                        }
                    }

                    override fun getRefreshKey(state: PagingState<Int, OrderUiModel>): Int? {
                        return 0
                    }
                }
            }
        )
            .flow
            .cachedIn(viewModelScope)
            .onStart {
                // Placed after cachedIn, so each new collector first receives an empty list marked
                // complete in every direction before the cached or loaded data arrives.
                emit(
                    PagingData.empty(
                        LoadStates(
                            LoadState.NotLoading(endOfPaginationReached = true),
                            LoadState.NotLoading(endOfPaginationReached = true),
                            LoadState.NotLoading(endOfPaginationReached = true)
                        )
                    )
                )
            }
    }

    /**
     * Starts an online load as soon as the view model is created.
     */
    init {
        loadUserOrders()
    }

    /**
     * Java callers see these getters as offlinePagerFlow and onlinePagerFlow.
     */
    @JvmName("offlinePagerFlow") fun getOfflinePager() = offlinePager

    @JvmName("onlinePagerFlow") fun getOnlinePager() = onlinePager

    fun loadUserOrders(online: Boolean = true) {
        // Runs the blocking network call off the main thread; the state flow can be updated from
        // any thread.
        viewModelScope.launch(Dispatchers.IO) {
            // isLoading goes true before the request and back to false on both success and
            // failure.
            uiStateFlow.update {
                it.copy(
                    isLoading = true
                )
            }

            // Called without paging arguments, unlike the pagers.
            val response = if (!online) {
                orderController.getInStoreUserOrderHistory()
            } else {
                orderController.getUserOrderHistory()
            }

            // timestamp records when this successful load finished.
            if (response.isSuccessful) {
                uiStateFlow.update {
                    if (online) {
                        it.copy(
                            isLoading = false,
                            orderHistory = response?.body,
                            timestamp = System.currentTimeMillis()
                        )
                    } else {
                        // In-store results get the same 90-day filter as the offline pager.
                        it.copy(
                            isLoading = false,
                            orderHistory = response?.body?.filterRecentOrders(),
                            timestamp = System.currentTimeMillis()
                        )
                    }
                }
            } else {
                // The error replaces nothing else in the state, so an earlier orderHistory stays
                // in place.
                uiStateFlow.update {
                    it.copy(
                        isLoading = false,
                        error = Throwable("cannot retrieve user orders").throwableToUiError()
                    )
                }
            }
        }
    }

    // Keeps only the orders placed within the last 90 days.
    private fun OrderHistory.filterRecentOrders(): OrderHistory {
        // A new formatter is made per call, and the pattern expects a numeric zone offset such as
        // +0100.
        val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.getDefault())
        return copy(
            orders = (orders ?: emptyList()).filter {
                // An order without a placed date is dropped.
                val placedDate = it.placed ?: return@filter false
                val parsedDate = dateFormat.parse(placedDate) ?: return@filter false
                val calendar = Calendar.getInstance()
                // Age in whole days against the current time; toDays truncates, so an order placed
                // 90 days and 20 hours ago still counts as 90 and is kept.
                val diff = calendar.timeInMillis - parsedDate.time
                TimeUnit.MILLISECONDS.toDays(diff) <= 90
            }
        )
    }
}
