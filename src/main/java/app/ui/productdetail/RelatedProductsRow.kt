/*
 * Draws a horizontally scrolling row of outlined buttons, one per (label, url) pair, and hands the
 * tapped pair's url to onDetailClick.
 */
package app.ui.productdetail

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import ui.theme.ColorPalette

/**
 * Row of links related to the shown product (its brand, its category), as (label, url) pairs; a
 * tap reports the url. Shows nothing without related links.
 */
@Composable
fun RelatedProductsRow(related: List<Pair<String, String>>, onDetailClick: (String) -> Unit) {
    // An empty list returns before any layout, so the row takes no space at all.
    if (related.isEmpty()) return
    LazyRow(contentPadding = PaddingValues(horizontal = 16.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        // Each pair is destructured: the label is only displayed and only the url reaches the
        // callback.
        items(related) { (label, url) ->
            OutlinedButton(onClick = { onDetailClick(url) }) {
                Text(label, color = ColorPalette.textPrimary)
            }
        }
    }
}
