/*
 * Groups size and color variant state with variant data; timestamp defaults to construction time,
 * so equal-looking states built in different milliseconds compare unequal.
 */
package app.ui.productdetail

data class ProductVariantsUiState(
    val sizeVariantState: VariantState = VariantState(),
    val colorVariantState: VariantState = VariantState(),
    val variants: Variants = Variants(),
    val timestamp: Long = System.currentTimeMillis()
)
