/*
 * Picks images from a list of ImageResource by matching format and image type; the single-image
 * getters return the first match's url or null, while the list getters return an empty list rather
 * than null when nothing matches.
 */
package com.gartetra.asw.consumer2.network.extension

import com.gartetra.asw.consumer2.network.model.ImageFormat
import com.gartetra.asw.consumer2.network.model.ImageResource
import com.gartetra.asw.consumer2.network.model.ImageType
import java.util.Collections

fun List<ImageResource>.getGalleryImagesListOrNull() : List<ImageResource> =
    filter { image ->
        image.format == ImageFormat.LIST && image.imageType == ImageType.GALLERY
    }

fun List<ImageResource>.getPrimaryImageOrNull() : String? =
        firstOrNull { image ->
            image.format == ImageFormat.PRODUCT && image.imageType == ImageType.PRIMARY
        }?.let {
            it.url
        }

fun List<ImageResource>.getPrimaryListImageUrlOrNull() : String? =
    firstOrNull { image ->
        image.format == ImageFormat.LIST && image.imageType == ImageType.PRIMARY
    }?.let {
        it.url
    }

fun List<ImageResource>.getPLPImageOrNull() : String? =
        firstOrNull { image ->
            image.format == ImageFormat.PLP && image.imageType == ImageType.PRIMARY
        }?.let {
            it.url
        }

fun List<ImageResource>.getPrimaryThumbnailImageUrlOrNull() : String? =
        firstOrNull { image ->
            image.format == ImageFormat.THUMBNAIL && image.imageType == ImageType.PRIMARY
        }?.let {
            it.url
        }

fun List<ImageResource>.getGalleryImagesOrNull() : List<ImageResource> =
        filter { image ->
            image.format == ImageFormat.PRODUCT && image.imageType == ImageType.GALLERY }

/**
 * Returns the zoom image urls, rotated so that the one at [imageIndex] comes first.
 */
fun List<ImageResource>.getZoomImagesUrlOrNull(imageIndex: Int?) : List<String> = mutableListOf<String>().apply {
    // Zoom images are chosen by format alone, whatever their type, and entries with a null url are
    // skipped.
    this@getZoomImagesUrlOrNull.filter { it.format == ImageFormat.ZOOM }.forEach { image ->
        image.url?.apply {
            add(this)
        }
    }
    // Rotating by the negated index brings that url to the front: urls [a, b, c] with index 1
    // become [b, c, a]; a null index keeps the order and larger indexes wrap around.
    Collections.rotate(this, imageIndex?.let { -it } ?: 0)
}
