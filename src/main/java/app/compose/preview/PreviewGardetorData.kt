package app.compose.preview

import com.gartetra.gardetor.network.model.GardetorItem
import com.gartetra.gardetor.network.model.GardetorProduct

/** An item with an empty product, for the capture kit's previews. */
fun previewGardetorData(): GardetorItem = GardetorItem(product = GardetorProduct())
