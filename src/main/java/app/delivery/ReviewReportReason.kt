/*
 * Reasons a user can give when reporting a review, each pairing the value sent to the backend with
 * a label resource.
 */
package app.delivery

import nl.brisavio.customer.R

/**
 * Reasons offered when reporting a review; apiValue is the flag type sent with the report.
 */
enum class ReviewReportReason(val apiValue: String, private val displayTextResource: Int) {
    PROFANE("profane", R.string.pdp_review_report_profane),
    WRONG_PRODUCT("wrong_product", R.string.pdp_review_report_wrong_product),
    SPAM("spam", R.string.pdp_review_report_spam),
    OTHER("other", R.string.pdp_review_report_other);

    /**
     * The resource id stays private and is exposed only through this function.
     */
    fun getDisplayTextResource(): Int = displayTextResource
}
