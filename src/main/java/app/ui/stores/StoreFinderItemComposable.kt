/*
 * Renders one entry of a store finder list from a StoreStockUiModel: a logo with an optional
 * distance badge, the address, an opening-hours badge, and a trailing caret or navigation icon.
 * StoreFinderItemComposable reads the distance and opening message from the model. It passes the
 * opening message's text and color to StoreFinderOpeningTime, which draws them in a bordered box.
 * The isFirst flag sets the top padding and whether a divider is drawn. The showNavigate flag
 * switches the trailing icon between a plain caret and a button that starts navigation in Google
 * Maps.
 */
package app.ui.stores

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.R
import app.compose.support.clickableOrNull as nullableClickable
import ui.theme.ColorPalette
import ui.theme.IconSets
import com.google.android.gms.maps.model.LatLng

/**
 * With the flags left false and onClick null, the entry shows a caret and has no click handler.
 * The distance badge needs both showDistance and a non-null result from getDistanceKm(lng).
 */
@Composable
internal fun StoreFinderItemComposable(
    modifier: Modifier = Modifier,
    store: StoreStockUiModel,
    lng: LatLng? = null,
    isFirst: Boolean = false,
    showDistance: Boolean = false,
    showNavigate: Boolean = false,
    onClick: (() -> Unit)? = null
) {
    // The modifier is wrapped with nullableClickable only when onClick is non-null. The first
    // entry gets no top padding and every other entry gets 16dp.
    Column(
        modifier = (onClick?.let { modifier.nullableClickable { it() } } ?: modifier).padding(top = if(isFirst) 0.dp else 16.dp)
    ) {
        Row(modifier = Modifier
            .padding(horizontal = 16.dp)
            .fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically) {

            // weight(1f, fill = false) lets the text column use the width left after the trailing
            // icon without being stretched to fill it, so the icon keeps its size at the row's
            // end.
            Column(modifier = Modifier.weight(1f, fill = false),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start) {
                Row(modifier = Modifier.fillMaxWidth()) {
                    Icon(
                        modifier = Modifier.size(20.dp),
                        painter = painterResource(id = R.drawable.ic_kv_logo_blackcolor),
                        contentDescription = "store logo",
                        tint = Color.Unspecified
                    )

                    // The badge is drawn only when getDistanceKm returns a value and showDistance
                    // is true. If the distance has a fraction, toInt drops it, so 3.9 shows as "3
                    // KM".
                    store.getDistanceKm(lng)?.let { distance ->
                        val distanceKm = distance.toInt()
                        if (showDistance) {
                            Box(modifier = Modifier
                                .padding(start = 8.dp)
                                .clip(CircleShape)
                                .background(ColorPalette.distanceBadgeBackground(), CircleShape),
                                contentAlignment = Alignment.Center) {
                                Text(
                                    modifier = Modifier
                                        .padding(4.dp),
                                    text = "$distanceKm KM",
                                    style = TextStyle(color = ColorPalette.distanceBadgeText(), fontSize = 10.sp, fontWeight = FontWeight.Bold, fontFamily = IconSets.getPrimaryIcons(), lineHeight = 12.sp)
                                )
                            }
                        }
                    }
                }

                val line1 = store.storeStock.address?.line1
                val town = store.storeStock.address?.town
                val textBuilder =  StringBuilder()
                // line1 and town go on separate lines, and each is skipped when null or empty.
                // Only line1 leaves a trailing newline. Neither gives an empty Text that still
                // takes its 8dp top padding.
                if (!line1.isNullOrEmpty()) {
                    textBuilder.append(line1).append("\n")
                }
                if (!town.isNullOrEmpty()) {
                    textBuilder.append(town)
                }
                Text(
                    modifier = Modifier.padding(top = 8.dp),
                    text = textBuilder.toString(),
                    style = TextStyle(color = ColorPalette.addressText(), fontSize = 16.sp, fontWeight = FontWeight.Normal, fontFamily = IconSets.getPrimaryIcons(), lineHeight = 20.sp)
                )

                // The first key of the opening message becomes the badge text and its first value
                // the text color. Nothing is drawn when the message is null.
                store.getOpeningMessage(LocalContext.current)?.let {
                    StoreFinderOpeningTime(
                        modifier = Modifier.padding(top = 8.dp),
                        text = it.keys.first(),
                        color = it.values.first()
                    )
                }
            }

            if (!showNavigate) Icon(
                modifier = Modifier.size(16.dp),
                painter = painterResource(id = R.drawable.ic_caret_right),
                contentDescription = "go icon",
                tint = Color.Unspecified
            )
            else {
                // LocalContext is read here, in composable scope, because the click lambda below
                // is not composable and cannot read a CompositionLocal.
                val context = LocalContext.current
                Icon(
                    modifier = Modifier
                        .size(28.dp)
                        .nullableClickable {
                            val lat = store.storeStock.geoPoint?.latitude
                            val long = store.storeStock.geoPoint?.longitude
                            // The store coordinates go into a google.navigation URI, and
                            // setPackage limits the ACTION_VIEW intent to the Google Maps app.
                            val gmmIntentUri = Uri.parse("google.navigation:q=$lat,$long");
                            val mapIntent =  Intent(Intent.ACTION_VIEW, gmmIntentUri).setPackage(
                                "com.google.android.apps.maps"
                            );
                            context.startActivity(mapIntent);
                        },
                    painter = painterResource(id = R.drawable.ic_navigate_blue),
                    contentDescription = "go icon",
                    tint = Color.Unspecified
                )
            }
        }

        // Every entry except the first draws a divider under its content, 16dp below the row.
        if (!isFirst) Divider(
            modifier = Modifier.padding(start = 16.dp, end = 16.dp, top= 16.dp),
            color = ColorPalette.divider(), thickness = 1.dp
        )
    }
}

/**
 * Draws the text inside a box with 4dp rounded corners and a divider-colored border. A null color
 * falls back to ColorPalette.openingTimeText().
 */
@Composable
internal fun StoreFinderOpeningTime(modifier: Modifier = Modifier, text: String, color: Color? = null) {
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(4.dp))
            .border(1.dp, ColorPalette.divider(), RoundedCornerShape(4.dp)),
        contentAlignment = Alignment.Center) {
        Text(
            modifier = Modifier
                .padding(horizontal = 8.dp, vertical = 4.dp),
            text = text,
            style = TextStyle(
                color = color ?: ColorPalette.openingTimeText(),
                fontSize = 10.sp,
                fontWeight = FontWeight(700),
                fontFamily = IconSets.getPrimaryIcons(),
                lineHeight = 12.sp
            )
        )
    }
}
