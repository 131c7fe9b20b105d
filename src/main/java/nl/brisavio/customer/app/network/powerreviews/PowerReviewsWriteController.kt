/*
 * Sends review flags and helpful votes to a PowerReviews write service over Retrofit. create()
 * builds an instance from the app context's review config and an optional host override. The
 * Retrofit service is built lazily on the first flag or vote. Both send methods report only true
 * or false: missing input, a failed HTTP status and any thrown exception all come back as false.
 */
package nl.brisavio.customer.app.network.powerreviews

import app.delivery.ReviewReportReason
import app.di.ConfigKey2
import network.ApiClient
import nl.brisavio.customer.app.core.KVApp
import nl.brisavio.customer.app.core.getAppContext
import reviews.ReviewApi

class PowerReviewsWriteController(
    private val config: PowerReviewConfig?,
    baseUrl: String = "https://writeservices.powerreviews.com",
) : ApiClient(baseUrl) {
    companion object {
        fun create(): PowerReviewsWriteController {
            val context = getAppContext()
            val config = PowerReviewConfig.fromContext(context)
            // The write host can be moved by the PowerReviewsWriteUrl setting; absent, the default host applies.
            return KVApp.getConfigValueFromContext<String>(context, ConfigKey2.PowerReviewsWriteUrl)
                ?.let { PowerReviewsWriteController(config, it) } ?: PowerReviewsWriteController(config)
        }
    }

    /**
     * Built once, on the first access to api, from the base URL passed to ApiClient; later calls
     * reuse the same service.
     */
    private val apiClient = lazy {
        createRetrofit()
            .create(ReviewApi::class.java)
    }
    private val api get() = apiClient.value

    suspend fun sendReviewFlag(
        review: Review,
        contactEmail: String?,
        flagType: ReviewReportReason,
        flagComment: String?
    ): Boolean {
        // No request is sent without a contact email, or, on the next line, without a merchant id,
        // which is also missing when config is null.
        val email = contactEmail ?: return false
        val merchantId = config?.merchantId ?: return false
        return try {
            api.flagReview(
                ReviewFlag(
                    ugcId = "${review.ugcId}",
                    merchantId = "$merchantId",
                    flagType = flagType.apiValue,
                    contactEmail = email,
                    flagComment = flagComment
                )
            )
                .isSuccessful
        } catch (e: Exception) {
            // Network and conversion errors are swallowed here, so callers cannot tell them from a
            // rejected flag.
            false
        }
    }

    suspend fun sendReviewVote(
        review: Review,
        voteType: ReviewVote.VoteType
    ): Boolean {
        // Same merchant id rule as for flags; no email is needed for a vote.
        val merchantId = config?.merchantId ?: return false
        return try {
            val response = api.voteReview(
                ReviewVote(
                    type = voteType,
                    ugcId = review.ugcId,
                    merchantId = merchantId
                )
            )
            response.isSuccessful
        } catch (e: Exception) {
            false
        }
    }
}
