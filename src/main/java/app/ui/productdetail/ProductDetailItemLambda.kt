/*
 * Supplies a lazy list item that draws VariantItems from fixed values and turns two caller-owned
 * boolean states into callbacks.
 */
package app.ui.productdetail

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.TextStyle

/**
 * List item content that renders the variant section.
 */
internal class ProductDetailItemLambda(
    private val bundleCount: Double,
    private val index: Int,
    private val viewIndex: Int,
    private val ids: List<Int>,
    private val width: Float,
    private val textStyle: TextStyle,
    private val minWidth: Float?,
    private val maxWidth: Float?,
    private val onAction: () -> Unit,
    private val onSelect: () -> Unit,
    private val flagState: MutableState<Boolean>,
    private val secondFlagState: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        // The onAction given to VariantItems only sets flagState to true. Its onSelect runs this
        // class's onAction first and then sets secondFlagState to true. Its onClick is this
        // class's onSelect as given. Neither flag is cleared here.
        VariantItems(
            bundleCount = bundleCount,
            index = index,
            viewIndex = viewIndex,
            ids = ids,
            width = width,
            fontStyle = textStyle,
            paddingMax = minWidth,
            paddingMin = maxWidth,
            onAction = ProductDetailSetFlagLambda(flagState),
            onSelect = ProductDetailFlagCallbackLambda(onAction, secondFlagState),
            onClick = onSelect,
        )
    }
}
