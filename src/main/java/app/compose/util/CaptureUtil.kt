package app.compose.util

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import com.gartetra.gardetor.network.model.GardetorItem

/** The item's product image (its list image); empty when it has none. */
fun imageUrl(item: GardetorItem): String = item.product.imagePLPUrl.orEmpty()

/** [dp] in pixels at the current density. */
@Composable
fun dpToPx(dp: Dp): Float = with(LocalDensity.current) { dp.toPx() }
