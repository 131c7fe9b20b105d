/*
 * Callback that sets the variant type to size and then makes the sheet visible by setting its
 * flag.
 */
package app.ui.productdetail

import androidx.compose.runtime.MutableState
import product.helpers.VariantType

private class SelectSizeAction(
    private val variantType: MutableState<VariantType?>,
    private val sheetVisible: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        variantType.value = VariantType.Size
        sheetVisible.value = true
    }
}
