package app.compose.images

import com.gartetra.gardetor.network.model.GardetorItem

/** The item's product image (its list image); empty when it has none. */
fun getImageUrl(item: GardetorItem): String = app.compose.util.imageUrl(item)
