/*
 * Maps each checkout service option to the string and drawable resources that label and illustrate
 * it.
 */
package checkout

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

enum class ServiceType(
    @StringRes val text: Int,
    @DrawableRes val icon: Int
) {
    DELIVERY(R.string.delivery,R.drawable.delivery_service_icon),
    PHOTO(R.string.photo_foto_upload,R.drawable.take_photo_icon),
    RECYCLE(R.string.recycling, R.drawable.service_recycle_icon),
    PHARMACY(R.string.pharmachy, R.drawable.pharmacy)
}
