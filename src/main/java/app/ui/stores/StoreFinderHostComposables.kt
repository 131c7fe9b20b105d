/*
 * Supplies reusable Compose content for a store finder screen: an offline view, two headers for
 * lazy lists, and a map marker for a cluster of store items. The lambdas are vals on one object,
 * so each is created once and the same instance is handed out on every use. None keeps state; each
 * reads only its parameters, string and drawable resources, and theme values.
 */
package app.ui.stores

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.google.maps.android.clustering.Cluster
import app.ui.offline.OfflineModeComposable as offlineMode
import ui.theme.IconSets.primaryIcons
import ui.theme.ColorPalette.primaryTextColor

internal object StoreFinderHostComposables {

    /**
     * Applies the given PaddingValues before filling the remaining space, so the offline view
     * stays inside insets such as a scaffold's bars; the second argument is passed as null.
     */
    val offlineContent: @Composable (PaddingValues) -> Unit = { padding ->
        offlineMode(
            modifier = Modifier
                .padding(padding)
                .fillMaxSize(),
            null
        )
    }

    /**
     * Typed with a LazyItemScope receiver so it can be passed directly as a lazy list item's
     * content; the padding leaves the bottom at zero, so spacing below comes from the next item.
     */
    val firstListHeader: @Composable LazyItemScope.() -> Unit = {
        Text(
            text = stringResource(R.string.component_item_card_cs_body_text),
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = 16.dp,
                    top = 16.dp,
                    end = 16.dp
                ),
            style = TextStyle(
                color = primaryTextColor,
                fontSize = 21.sp,
                fontWeight = FontWeight.SemiBold,
                fontFamily = primaryIcons,
                lineHeight = 24.sp
            )
        )
    }

    /**
     * Draws the same string resource with the same padding and text style as firstListHeader.
     */
    val secondListHeader: @Composable LazyItemScope.() -> Unit = {
        Text(
            text = stringResource(R.string.component_item_card_cs_body_text),
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = 16.dp,
                    top = 16.dp,
                    end = 16.dp
                ),
            style = TextStyle(
                color = primaryTextColor,
                fontSize = 21.sp,
                fontWeight = FontWeight.SemiBold,
                fontFamily = primaryIcons,
                lineHeight = 24.sp
            )
        )
    }

    /**
     * Both children are centered in the Box, and the count is declared after the pin image, so it
     * is drawn on top of the pin.
     */
    val clusterContent: @Composable (Cluster<StoreClusterItem>) -> Unit = { cluster ->
        Box(
            modifier = Modifier,
            contentAlignment = Alignment.Center
        ) {
            Image(
                painter = painterResource(R.drawable.ic_map_pin),
                contentDescription = "marker",
                modifier = Modifier.align(Alignment.Center)
            )
            // Shows the number of items in the cluster, so a cluster of 12 stores draws "12" in
            // white bold 16sp over the pin.
            Text(
                text = cluster.size.toString(),
                modifier = Modifier.align(Alignment.Center),
                style = TextStyle(
                    color = Color.White,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = primaryIcons,
                    lineHeight = 30.sp
                )
            )
        }
    }
}
