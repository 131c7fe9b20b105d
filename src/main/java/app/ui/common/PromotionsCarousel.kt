/*
 * Lays out promotion tiles in a horizontally scrolling row, followed by a "see all" header tile
 * when a promotions group is given. Tiles report their measured size through onTileSize, and the
 * tileSize passed in sets the header's height. Clicks go straight to the given callbacks.
 */
package app.ui.common

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import com.gartetra.asw.consumer2.network.model.promotion.CategoryPromotions
import com.gartetra.asw.consumer2.network.model.promotion.PromotionTile
import app.ui.taxonomy.PromotionComposable
import app.ui.taxonomy.SeeAllPromotionsComposable
import app.units.pxToDp

@Composable
fun KVPromotionsCarousel(
    modifier: Modifier = Modifier,
    tiles: List<PromotionTile>,
    promotions: CategoryPromotions? = null,
    tileSize: IntSize? = null,
    showTitles: Boolean = true,
    onTileSize: (IntSize) -> Unit,
    onTileClick: (Boolean, String) -> Unit,
    onHeaderClick: ((String, String) -> Unit)? = null,
    onInactiveTileClick: (String) -> Unit,
) {
    LazyRow(
        modifier = modifier,
        contentPadding = PaddingValues(horizontal = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        items(tiles) { tile ->
            PromotionComposable(
                modifier = if (showTitles) Modifier.onSizeChanged { onTileSize(it) } else Modifier,
                tile = tile,
                onClick = onTileClick,
                onInactiveTileClick = onInactiveTileClick
            )
        }
        if (promotions != null) item {
            // The header tile takes the measured tile size when it is known
            val headerModifier = tileSize?.height?.let { it.pxToDp() }?.let { Modifier.height(it) } ?: Modifier
            SeeAllPromotionsComposable(headerModifier, promotions.title.orEmpty()) {
                // Without onHeaderClick the tap does nothing; a missing title or uid is passed as
                // an empty string.
                onHeaderClick?.invoke(promotions.title.orEmpty(), promotions.uid.orEmpty())
            }
        }
    }
}
