/*
 * Callback that sets the variant type to color and then makes the sheet visible by setting its
 * flag.
 */
package app.ui.productdetail

import androidx.compose.runtime.MutableState
import product.helpers.VariantType

private class SelectColorAction(
    private val variantType: MutableState<VariantType?>,
    private val sheetVisible: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        variantType.value = VariantType.Color
        sheetVisible.value = true
    }
}
