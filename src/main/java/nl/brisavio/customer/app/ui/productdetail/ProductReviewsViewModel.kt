/*
 * Backs a product's review list: a Pager pulls pages from the display controller for the current
 * product code. Search, sort and reset calls are forwarded to that controller and mirrored in
 * ReviewsDetailsUiState, which also takes the total count whenever reviewsState emits. Report and
 * vote calls go through the write controller, and a review's ugcId is recorded only after a
 * successful send. setProductCode must run before the pager creates a paging source, because the
 * factory reads productCode at that moment.
 */
package nl.brisavio.customer.app.ui.productdetail

import android.app.Application
import androidx.compose.runtime.toMutableStateList
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import base.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import nl.brisavio.customer.app.network.powerreviews.PowerReviewsDisplayController
import nl.brisavio.customer.app.network.powerreviews.PowerReviewsWriteController
import nl.brisavio.customer.app.network.powerreviews.Review
import nl.brisavio.customer.app.network.powerreviews.ReviewVote
import app.delivery.ReviewReportReason
import app.delivery.ReviewSortOrder
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneOffset
import java.time.temporal.ChronoUnit

class ProductReviewsViewModel(
    application: Application,
) : BaseViewModel(
        application,
    ) {
    companion object {
        // Largest whole unit (years, months, days) elapsed since the review date; 0 hours if under a day.
        fun formatReviewAge(reviewDate: Long?): Pair<Long, ChronoUnit>? =
            if (reviewDate != null) {
                // ChronoUnit.between counts only complete units, so each figure is truncated; both
                // times are placed at UTC before comparing.
                val zonedDate = Instant.ofEpochMilli(reviewDate).atZone(ZoneOffset.UTC)
                val yearsAgo = ChronoUnit.YEARS.between(zonedDate, LocalDateTime.now().atZone(ZoneOffset.UTC))
                val monthsAgo = ChronoUnit.MONTHS.between(zonedDate, LocalDateTime.now().atZone(ZoneOffset.UTC))
                val daysAgo = ChronoUnit.DAYS.between(zonedDate, LocalDateTime.now().atZone(ZoneOffset.UTC))
                // Checked from the largest unit down: 400 days old gives (1, YEARS), 45 days gives
                // (1, MONTHS), 30 hours gives (1, DAYS).
                when {
                    yearsAgo >= 1 -> Pair(yearsAgo, ChronoUnit.YEARS)
                    monthsAgo >= 1 -> Pair(monthsAgo, ChronoUnit.MONTHS)
                    daysAgo >= 1 -> Pair(daysAgo, ChronoUnit.DAYS)
                    else -> Pair(0L, ChronoUnit.HOURS)
                }
            } else {
                // A missing date yields null rather than an age.
                null
            }
    }

    /**
     * The id lists hold the ugcId of reviews voted on or reported through this view model;
     * totalReviews stays null until a response with paging data arrives.
     */
    data class ReviewsDetailsUiState(
        val totalReviews: Int? = null,
        val upvotedReviews: List<Int> = emptyList(),
        val downvotedReviews: List<Int> = emptyList(),
        val reportedReviews: List<Int> = emptyList(),
        val currentSearchTerm: String? = null,
        val currentReviewSorting: ReviewSortOrder = ReviewSortOrder.NEWEST,
    )

    private var productCode: String? = null

    /**
     * The init block reads this controller, so it is created during construction, while the write
     * controller is created on the first report or vote.
     */
    private val reviewsRepository: PowerReviewsDisplayController by lazy {
        PowerReviewsDisplayController.create()
    }
    private val reviewActionRepository: PowerReviewsWriteController by lazy {
        PowerReviewsWriteController.create()
    }

    private val mutableUiState = MutableStateFlow(ReviewsDetailsUiState())

    val uiState: StateFlow<ReviewsDetailsUiState> = mutableUiState

    init {
        viewModelScope.launch(Dispatchers.Main) {
            // Each response replaces totalReviews, and a null response or missing paging sets it
            // to null.
            reviewsRepository.reviewsState.collectLatest { response ->
                mutableUiState.update { it.copy(totalReviews = response?.paging?.totalResults) }
            }
        }
    }

    /**
     * Pages hold 20 reviews with no placeholders and start at key 0. Each new paging source is
     * requested for the product code current at that moment, and cachedIn keeps loaded pages while
     * the view model lives.
     */
    val pagingData = Pager(
        config = PagingConfig(pageSize = 20, enablePlaceholders = false, initialLoadSize = 20),
        initialKey = 0,
        pagingSourceFactory = {
            reviewsRepository.getOrCreatePagingSource(getProductCode())
        },
    ).flow.cachedIn(viewModelScope)

    fun getProductCode(): String? = productCode

    // States read by ProductDetailFragment's screen: its messages and the reviews' details.
    val screenState: StateFlow<BaseViewModel.ViewState> get() = viewState
    val detailState: StateFlow<ReviewsDetailsUiState> get() = uiState

    /** Loads the reviews again: invalidating the current paging source makes the pager start a new one. */
    fun retry() = reviewsRepository.getOrCreatePagingSource(productCode).invalidate()

    fun updateSearchTerm(searchTerm: String) {
        mutableUiState.update { it.copy(currentSearchTerm = searchTerm) }
        reviewsRepository.updateSearch { it.copy(searchTerm = searchTerm) }
    }

    fun resetReviews() {
        // Returns the state to its defaults and clears the product code, so a paging source
        // created before the next setProductCode receives null.
        mutableUiState.update { ReviewsDetailsUiState() }
        productCode = null
        reviewsRepository.resetSearch()
    }

    fun setProductCode(productCode: String) {
        this.productCode = productCode
        reviewsRepository.updateSearch { it.copy(sorting = ReviewSortOrder.NEWEST) }
    }

    fun updateSort(sort: ReviewSortOrder) {
        mutableUiState.update { it.copy(currentReviewSorting = sort) }
        reviewsRepository.updateSearch { it.copy(sorting = sort) }
    }

    fun clearSearchTerm() {
        mutableUiState.update { it.copy(currentSearchTerm = null) }
        reviewsRepository.updateSearch { it.copy(searchTerm = null) }
    }

    fun reportReview(
        review: Review,
        contactEmail: String,
        flagType: ReviewReportReason,
        comment: String?,
    ) {
        // The flag is raised before the send and lowered once it returns, whatever the result; on
        // failure no id is recorded and no message is added.
        loadingState.value = true
        viewModelScope.launch(Dispatchers.Main) {
            val success = reviewActionRepository.sendReviewFlag(
                review,
                contactEmail,
                flagType,
                comment,
            )
            loadingState.value = false
            if (success) {
                // ugcId must be non-null here or !! throws; ReportSent is appended to the existing
                // message items.
                mutableUiState.update { it.copy(reportedReviews = it.reportedReviews + review.ugcId!!) }
                viewState.update {
                    it.copy(items = (it.items + BaseViewModel.UiMessage.ReportSent).toMutableStateList())
                }
            }
        }
    }

    fun voteReview(
        review: Review,
        isPositive: Boolean,
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            val vote = if (isPositive) {
                ReviewVote.VoteType.helpful
            } else {
                ReviewVote.VoteType.unhelpful
            }
            val success = reviewActionRepository.sendReviewVote(review, vote)
            loadingState.value = false
            if (success) {
                // A vote moves the id between lists: with upvoted [] and downvoted [7], an upvote
                // on 7 gives upvoted [7] and downvoted []. Minus removes one occurrence and leaves
                // a list without the id unchanged.
                mutableUiState.update {
                    if (isPositive) {
                        it.copy(
                            upvotedReviews = it.upvotedReviews + review.ugcId!!,
                            downvotedReviews = it.downvotedReviews - review.ugcId,
                        )
                    } else {
                        it.copy(
                            upvotedReviews = it.upvotedReviews - review.ugcId!!,
                            downvotedReviews = it.downvotedReviews + review.ugcId,
                        )
                    }
                }
            }
        }
    }
}
