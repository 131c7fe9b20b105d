/*
 * Carries an optional label, value and colour for a variant, with show defaulting to false.
 */
package app.ui.productdetail

data class VariantState(
    val label: String? = null,
    val value: String? = null,
    val color: String? = null,
    val show: Boolean = false,
)
