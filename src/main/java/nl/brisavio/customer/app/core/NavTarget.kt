/*
 * Lists navigation destinations as a closed set: singletons for fixed screens and data classes
 * carrying a tab, product code, list parameters, URL or Uri, so a when over it can be exhaustive.
 */
package nl.brisavio.customer.app.core

import android.net.Uri
import app.ui.plp.ProductListParams

sealed class NavTarget {
    data object Account : NavTarget()
    data object Cart : NavTarget()
    data object Folders : NavTarget()
    data object Search : NavTarget()
    data class PromotionsList(val tab:String?) : NavTarget()
    data class ProductDetails(val productCode: String) : NavTarget()
    data class ProductList(val plpParams: ProductListParams) : NavTarget()
    data class Url(val url:String) : NavTarget()
    data class Pdf(val uri: Uri) : NavTarget()
}
