/*
 * Brand-selection callback that stores the chosen APDItem as the selected brand, then raises the
 * flag that opens the brand sheet.
 */
package app.ui.productdetail

import androidx.compose.runtime.MutableState

class BrandSelectLambda(
    private val selectedBrand: MutableState<app.delivery.APDItem?>,
    private val showBrandSheet: MutableState<Boolean>
) : (app.delivery.APDItem) -> Unit {
    override fun invoke(it: app.delivery.APDItem) {
        selectedBrand.value = it
        showBrandSheet.value = true
    }
}
