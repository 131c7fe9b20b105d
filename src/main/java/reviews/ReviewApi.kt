/*
 * Declares Retrofit suspend calls that POST a flag or a vote for a review. Each call returns the
 * raw Response, so callers must check the status themselves.
 */
package reviews

import nl.brisavio.customer.app.network.powerreviews.ReviewFlag
import nl.brisavio.customer.app.network.powerreviews.ReviewVote
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface ReviewApi {
    /**
     * The paths begin with a slash, so Retrofit resolves them against the host root and drops any
     * path in the base URL.
     */
    @POST("/flagugc")
    suspend fun flagReview(@Body reviewFlag: ReviewFlag): Response<Any>

    @POST("/voteugc")
    suspend fun voteReview(@Body reviewVote: ReviewVote): Response<Any>
}
