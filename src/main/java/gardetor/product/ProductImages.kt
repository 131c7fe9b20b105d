package gardetor.product

import com.gartetra.asw.consumer2.network.model.ImageFormat
import com.gartetra.asw.consumer2.network.model.ImageType
import com.gartetra.asw.consumer2.network.model.product.Product

/**
 * Picks a product image URL in order of preference: a PLP-format image first, then a
 * PRODUCT-format one, then the first image of any format. It returns null when images is null or
 * empty.
 */
fun Product.productImageUrl(): String? {
    return findImageUrlByFormat(ImageFormat.PLP)
        ?: findImageUrlByFormat(ImageFormat.PRODUCT)
        ?: images?.firstOrNull()?.url
}

private fun Product.findImageUrlByFormat(format: ImageFormat): String? {
    return images?.filter { image -> image.format == format }?.run {
        // Within one format, a PRIMARY image wins; otherwise the first image of that format is
        // used.
        firstOrNull { image -> image.imageType == ImageType.PRIMARY } ?: firstOrNull()
    }?.url
}
