/*
 * Renders the products overview section from PaymentUiState under the sellId string title. Product
 * clicks are forwarded to onProductClick with their String argument. The action and changed
 * arguments go unused.
 */
package app.ui.payment

import kotlinx.coroutines.Job
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import kotlin.jvm.functions.Function4
import products.ProductsOverviewComposable

internal class LabeledListLambda(private val uiState: PaymentUiState, private val onProductClick: (String) -> Unit) :
    Function4<Modifier, () -> Job, Composer, Int, Unit> {
    override fun invoke(modifier: Modifier, action: () -> Job, composer: Composer, changed: Int) {
        // A null productsOverview is rendered as an empty list, so the composable is still drawn.
        ProductsOverviewComposable(
            modifier = modifier,
            title = stringResource(R.string.sellId),
            products = uiState.productsOverview ?: emptyList(),
            onClick = onProductClick
        )
    }
}
