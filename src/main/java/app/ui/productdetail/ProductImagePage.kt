/*
 * Pairs an image string with an index; the composable of the same name reads only the image.
 */
package app.ui.productdetail

data class ProductImagePage(val index: Int, val image: String)
