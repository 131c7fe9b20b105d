package app.ui.payment

import Tg.b0_2
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import kotlin.jvm.functions.Function4
import products.ProductsOverviewComposable

internal class LabeledListLambda(private val uiState: PaymentUiState, private val onProductClick: (String) -> Unit) :
    Function4<Modifier, () -> b0_2, Composer, Int, Unit> {
    /**
     * The action parameter goes unused; a null product list renders as an empty overview instead
     * of failing.
     */
    override fun invoke(modifier: Modifier, action: () -> b0_2, composer: Composer, changed: Int) {
        ProductsOverviewComposable(
            modifier = modifier,
            title = stringResource(R.string.sellId),
            products = uiState.productsOverview ?: emptyList(),
            onClick = onProductClick
        )
    }
}
