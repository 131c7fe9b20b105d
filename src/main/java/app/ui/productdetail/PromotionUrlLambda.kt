/*
 * Passes the top promotion's URL to onPromotionUrl, with empty text when the promotion or URL is
 * null.
 */
package app.ui.productdetail

class PromotionUrlLambda(
    private val onPromotionUrl: (String) -> Unit,
    private val uiState: ProductDetailUiState
) : () -> Unit {
    override fun invoke() {
        onPromotionUrl(uiState.topPromotion?.promotionUrl.orEmpty())
    }
}
