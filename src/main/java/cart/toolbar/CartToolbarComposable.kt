/*
 * Builds a cart toolbar with a fulfillment-type selector on the left, a two-line heading in the
 * middle, a round settings button on the right and a divider along the bottom.
 * CartToolbarComposable places these with ConstraintLayout and passes the caller's
 * onCartTypeSelection down to CartTypeComponent, which draws one outlined icon button per
 * selectable type. The highlighted option follows the cartType argument, so it changes only when
 * the caller recomposes with a new value. Connectivity, read from an injected
 * ConnectivityObserver, gates only the settings button; the selector stays tappable offline.
 */
package cart.toolbar

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.ui.cart.FulfillmentType
import app.compose.support.clickAction as popupClickable
import app.compose.support.clickableItem as simpleClickable
import nl.brisavio.customer.R
import nl.brisavio.customer.utils.ConnectivityObserver
import com.gartetra.asw.consumer2.network.model.user.User
import ui.theme.ColorPalette
import ui.theme.IconSets as Fonts
import org.koin.compose.koinInject

@Composable
fun CartToolbarComposable(
    modifier: Modifier = Modifier,
    cartType: FulfillmentType,
    user : User? = null,
    onCartTypeSelection: (FulfillmentType) -> Unit,
    onMore: () -> Unit,
) {
    // Resolved from Koin, so a ConnectivityObserver definition must be registered in the active
    // Koin context or composition fails.
    val connectivityObserver = koinInject<ConnectivityObserver>()
    // The flow is collected only while the lifecycle is at least STARTED, and each new connection
    // state recomposes this toolbar.
    val connectionState by connectivityObserver.connectionState.collectAsStateWithLifecycle()
    // This is an exact string match, so any other value, including a different casing, counts as
    // connected.
    val isDisconnected = connectionState.connectionState == "DISCONNECTED"

    ConstraintLayout(modifier = modifier.fillMaxWidth()) {
        // The price reference anchors the settings button box, and header is laid out against it.
        val (selection, header, price, divider) = createRefs()
        // Linked to both parent top and bottom, the selector is vertically centred and sets the
        // toolbar's height.
        CartTypeComponent(
            modifier = Modifier
                .constrainAs(selection) {
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                    start.linkTo(parent.start)
                }
                .padding(start = 16.dp),
            cartType = cartType,
            onClick = onCartTypeSelection
        )
        // The heading column sits between the selector and the settings button and takes its
        // vertical position from the selector.
        Column(
            modifier = Modifier
                .constrainAs(header) {
                    top.linkTo(selection.top)
                    start.linkTo(selection.end)
                    bottom.linkTo(selection.bottom)
                    end.linkTo(price.start)
                    // fillToConstraints makes the width exactly the gap between the selector's end
                    // and the button's start, so long text stays inside that gap and does not run
                    // under the button.
                    width = Dimension.fillToConstraints
                }
                .padding(start = 8.dp),
        ) {
            // Falls back to the prefix string when user is null or when its firstName is null.
            Text(
                text =user?.firstName?: stringResource(R.string.cart_appbar_prefix),
                style = TextStyle(color = ColorPalette.primary(), fontSize = 16.sp, fontWeight = FontWeight(400), fontFamily = Fonts.fontFamily(), lineHeight = 20.sp)
            )
            // Only ONLINE picks the plural string; OFFLINE, OFFLINE_MIXED and any other type pick
            // the singular one.
            Text(
                text = if (cartType == FulfillmentType.ONLINE) stringResource(R.string.cart_appbar_first_part_plural) else stringResource(R.string.cart_appbar_first_part_single),
                style = TextStyle(color = ColorPalette.primary(), fontSize = 16.sp, fontWeight = FontWeight(700), fontFamily = Fonts.fontFamily(), lineHeight = 20.sp)
            )
        }
        // The 360dp corner radius is larger than half the box size, so the background comes out
        // fully round; the clip after it limits the tap feedback and icon to a circle.
        Box(
            modifier = Modifier
                .padding(end = 16.dp)
                .background(color = ColorPalette.buttonBackground(), shape = RoundedCornerShape(360.dp))
                .clip(CircleShape)
                .simpleClickable {
                    // The menu is not opened while offline
                    if (!isDisconnected) {
                        onMore()
                    }
                }
                .constrainAs(price) {
                    // Linked to the heading's top and bottom, the button is centred on the
                    // heading, which is itself centred on the selector.
                    top.linkTo(header.top)
                    bottom.linkTo(header.bottom)
                    end.linkTo(parent.end)
                },
            contentAlignment = Alignment.Center
        ) {
            Icon(
                painter = painterResource(id = R.drawable.setting_icon),
                contentDescription = "more icon",
                modifier = Modifier.padding(4.dp),
                tint = Color.Unspecified
            )
        }
        // Spans the full width along the parent's bottom edge, behind the selector's lower edge.
        Divider(
            modifier = Modifier
                .constrainAs(divider) {
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    bottom.linkTo(parent.bottom)
                    width = Dimension.fillToConstraints
                }
                .background(color = ColorPalette.border())
        )
    }
}

@Composable
fun CartTypeComponent(
    modifier: Modifier = Modifier,
    cartType: FulfillmentType,
    onClick: (FulfillmentType) -> Unit
) {
    // Without a key, the list is built once and kept across recompositions. OFFLINE_MIXED never
    // gets its own button, which is why it is mapped onto OFFLINE below.
    val cartTypes = remember { FulfillmentType.entries.filter { it != FulfillmentType.OFFLINE_MIXED } }
    Box(
        modifier = modifier.drawBehind {
            // Draws a 1dp rounded outline around the whole row of buttons, sized from the box
            // bounds, behind the buttons' own 2dp borders.
            drawRoundRect(
                color = ColorPalette.border(),
                cornerRadius = CornerRadius(8.dp.toPx()),
                style = Stroke(
                    width = 1.dp.toPx(),
                )
            )
        }
    ) {
        Row {
            (cartTypes).forEach {
                // A button is outlined in the primary colour when it matches cartType, or when it
                // is OFFLINE while cartType is OFFLINE_MIXED; every other button gets the
                // Color.Unspecified outline.
                val borderColor = if(it != cartType && !(it == FulfillmentType.OFFLINE && cartType == FulfillmentType.OFFLINE_MIXED) ) Color.Unspecified else ColorPalette.primary()
                // ONLINE shows the online icon; every other listed type shows the pickup icon.
                val imageIdt = if(it == FulfillmentType.ONLINE) R.drawable.online_icon else R.drawable.pickup_copy

                Box(
                    modifier = Modifier
                        // Reports the type of the option that is tapped
                        .popupClickable { onClick(it) }
                        .border(BorderStroke(2.dp, borderColor), shape = RoundedCornerShape(8.dp))
                        .clip(RoundedCornerShape(8.dp)),
                    contentAlignment = Alignment.Center
                ) {
                    // The 16dp by 8dp padding sets each button's tap area around the icon.
                    Icon(
                        painter = painterResource(id = imageIdt),
                        contentDescription = "selection",
                        modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp)
                    )
                }
            }
        }
    }
}
