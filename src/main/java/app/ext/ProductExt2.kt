/*
 * Picks a product's image url and code, and builds autoplaying embed urls for Vimeo or YouTube
 * videos. Image lookup prefers the PLP format, then PRODUCT, then any first image.
 */
package app.ext

import com.gartetra.asw.consumer2.network.model.ImageFormat
import com.gartetra.asw.consumer2.network.model.ImageType
import com.gartetra.asw.consumer2.network.model.product.Product
import com.gartetra.asw.consumer2.network.model.product.VideoMedia

fun Product.productImageUrl(): String? =
    findImageUrl(ImageFormat.PLP) ?: findImageUrl(ImageFormat.PRODUCT) ?: images?.firstOrNull()?.url

/**
 * defaultSku wins over code when both are set.
 */
fun Product.productCode(): String? = defaultSku ?: code

fun VideoMedia?.videoEmbedUrl(): String? {
    if (this == null) return null

    if (source == "VIMEO") return "https://player.vimeo.com/video/$sourceID?autoplay=1&loop=1&autopause=0"

    if (source == "YOUTUBE") return "https://www.youtube.com/embed/$sourceID?autoplay=1"

    return null
}

/**
 * A null images list gives null. Without a PRIMARY image, the first image of that format is used.
 */
fun Product.findImageUrl(format: ImageFormat): String? = run {
    this.images
        ?.filter { it.format == format }
        ?.run { firstOrNull { it.imageType == ImageType.PRIMARY } ?: firstOrNull() }
        ?.url
}
