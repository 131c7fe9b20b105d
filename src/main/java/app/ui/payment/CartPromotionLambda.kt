package app.ui.payment

import kotlinx.coroutines.Job
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import kotlin.jvm.functions.Function4

internal class CartPromotionLambda(private val uiState: PaymentUiState) :
    Function4<Modifier, () -> Job, Composer, Int, Unit> {
    /**
     * Null cart data falls back to an empty discount total and no promotions; the 52dp bottom
     * padding is added after the caller's modifier.
     */
    override fun invoke(modifier: Modifier, action: () -> Job, composer: Composer, changed: Int) {
        DiscountsList(
            modifier = modifier.padding(bottom = 52.dp),
            title = stringResource(2131951872),
            total = uiState.cartUiModel?.cart?.totalDiscounts?.formattedValue.orEmpty(),
            showTotal = true,
            promotions = uiState.cartUiModel?.cart?.appliedPromotions.orEmpty()
        )
    }
}
