/*
 * Renders a store-locator card in Jetpack Compose that shows one of three panels, chosen by
 * location permission, location availability and whether a nearest store is known.
 * StoreLocatorComponent keeps no state of its own: it reads a StoreState and two booleans from the
 * caller and reports every user action through its callback parameters. The nearest-store panel
 * formats its distance with the StoreStock.distanceMessage extension. It builds its hours line
 * with openingHoursMessage, which compares the current device time with the store's schedule for
 * today.
 */
package ui.gandalf.composable

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.common.Header as sectionHeader
import com.gartetra.asw.consumer2.network.model.store.StoreStock
import gandalf.StoreState
import ui.theme.IconSets
import ui.theme.IconSets.primaryIcons as appFontFamily
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Shows a header and then exactly one of three panels: store details, a loading row, or a prompt
 * to grant permission or enable location. The caller must recompose it with fresh storeState and
 * flags, because the buttons only invoke callbacks and change nothing here.
 */
@Composable
fun StoreLocatorComponent(
    storeState: StoreState,
    permissionsGranted: Boolean,
    locationEnabled: Boolean,
    onRequestPermissions: () -> Unit,
    onRequestLocation: () -> Unit,
    onOpenStore: (StoreStock) -> Unit,
    onCallStore: (StoreStock) -> Unit,
    onToggleFavorites: () -> Unit,
    modifier: Modifier = Modifier
) {
    Column(modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
        sectionHeader(title = stringResource(R.string.store_locator_title))
        // Intrinsic minimum height sizes the box to its visible content. clipToBounds keeps the
        // scale and expand animations from drawing outside the card. All three panels are stacked
        // at TopStart, so an entering and an exiting panel overlap while they animate.
        Box(Modifier.height(IntrinsicSize.Min).fillMaxWidth().clipToBounds(),
            contentAlignment = Alignment.TopStart) {
            // The three visibility conditions are mutually exclusive and together cover every
            // combination of the inputs, so exactly one panel is targeted at any time. This one
            // needs both flags true and a non-null nearestStore, and the !! reads inside it depend
            // on that condition.
            androidx.compose.animation.AnimatedVisibility(
                visible = permissionsGranted && locationEnabled && storeState.nearestStore != null,
                enter = scaleIn() + expandVertically(),
                exit = scaleOut() + shrinkVertically()
            ) {
                Column(
                    modifier = Modifier.fillMaxSize().padding(top = 8.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start
                    ) {
                        // weight(1f) gives the name and address all the width the distance button
                        // leaves free.
                        Column(
                            modifier = Modifier.weight(1f).padding(horizontal = (16f).dp),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {
                            Text(
                                text = storeState.nearestStore!!.displayName?.uppercase() ?: "",
                                fontSize = 17.sp,
                                fontWeight = FontWeight.Medium,
                                color = colorResource(R.color.primary)
                            )
                            Text(
                                text = storeState.nearestStore!!.address?.formattedAddress ?: "",
                                modifier = Modifier.padding(top = 8.dp),
                                fontSize = 15.sp,
                                fontWeight = FontWeight.Medium,
                                color = colorResource(R.color.primary)
                            )
                        }
                        // The transparent container leaves only the inverse-coloured text and
                        // arrow visible. Tapping passes the whole nearest StoreStock to
                        // onOpenStore.
                        Button(
                            onClick = { onOpenStore(storeState.nearestStore!!) },
                            colors = ButtonDefaults.buttonColors(
                                containerColor = Color.Transparent,
                            )
                        ) {
                            Text(
                                text = "${storeState.nearestStore!!.distanceMessage()}",
                                modifier = Modifier.padding(horizontal = (16f).dp, vertical = 8.dp),
                                fontSize = 15.sp,
                                fontWeight = FontWeight.SemiBold,
                                fontFamily = appFontFamily,
                                color = colorResource(R.color.primaryTextInverse)
                            )
                            Icon(
                                painter = painterResource(R.drawable.ico_arrow_right_32),
                                contentDescription = null,
                                modifier = Modifier.height((16f).dp),
                                tint = colorResource(R.color.primaryTextInverse)
                            )
                        }
                    }
                    // Takes the leftover height of the column, pushing the hours row below it
                    // toward the bottom of the panel.
                    Spacer(Modifier.weight(1f))
                    Row(
                        modifier = Modifier.padding(horizontal = (16f).dp),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start
                    ) {
                        Text(
                            text = openingHoursMessage(storeState.nearestStore!!),
                            fontSize = 15.sp,
                            fontWeight = FontWeight.SemiBold,
                            color = colorResource(R.color.primaryTextInverse)
                        )
                        // Pushes the call and favourite buttons to the end of the row, after the
                        // hours text.
                        Spacer(Modifier.weight(1f))
                        IconButton(onClick = { onCallStore(storeState.nearestStore!!) }) {
                            Icon(
                                imageVector = IconSets.Phone,
                                contentDescription = null,
                                tint = colorResource(R.color.primaryTextInverse)
                            )
                        }
                        IconButton(onClick = onToggleFavorites) {
                            Icon(
                                painter = painterResource(
                                    when (storeState.isFavorite) {
                                        true -> R.drawable.ico_star_active_32
                                        false -> R.drawable.ico_star_32
                                    }
                                ),
                                contentDescription = null,
                                tint = colorResource(R.color.primaryTextInverse)
                            )
                        }
                    }
                }
            }
            // Shown when permission and location are both available but no nearest store is set
            // yet. The reload button calls onRequestLocation to ask again.
            androidx.compose.animation.AnimatedVisibility(
                visible = permissionsGranted && locationEnabled && storeState.nearestStore == null,
                enter = scaleIn() + expandVertically(),
                exit = scaleOut() + shrinkVertically()
            ) {
                Row(
                    modifier = Modifier.fillMaxSize().padding((16f).dp),
                    horizontalArrangement = Arrangement.SpaceAround,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = stringResource(R.string.store_locator_loading).uppercase(),
                        modifier = Modifier.weight(1f),
                        fontSize = 17.sp,
                        fontWeight = FontWeight.ExtraBold,
                        textAlign = TextAlign.Start
                    )
                    // Modifiers apply outside-in: 24 dp of start spacing, then a 44 dp box whose
                    // inner 8 dp padding leaves 44 - 2 × 8 = 28 dp for the icon.
                    IconButton(
                        onClick = onRequestLocation,
                        modifier = Modifier.padding(start = (24f).dp).size((44f).dp).padding((8f).dp)
                    ) {
                        Icon(
                            painter = painterResource(R.drawable.ico_reload_icon_white),
                            contentDescription = null,
                            tint = colorResource(R.color.primaryTextInverse)
                        )
                    }
                }
            }
            // Shown whenever either flag is false, regardless of storeState.
            androidx.compose.animation.AnimatedVisibility(
                visible = !permissionsGranted || !locationEnabled,
                enter = scaleIn() + expandVertically(),
                exit = scaleOut() + shrinkVertically()
            ) {
                Column(
                    modifier = Modifier.padding((16f).dp).fillMaxSize(),
                    verticalArrangement = Arrangement.SpaceEvenly,
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        text = stringResource(R.string.store_locator_empty).uppercase(),
                        fontSize = 17.sp,
                        fontWeight = FontWeight.ExtraBold,
                        fontFamily = appFontFamily,
                        textAlign = TextAlign.Start
                    )
                    Text(
                        text = stringResource(R.string.store_locator_message),
                        modifier = Modifier.padding(top = (8f).dp),
                        fontSize = 15.sp,
                        fontFamily = appFontFamily,
                        textAlign = TextAlign.Start
                    )
                    // Missing permission is handled first. If permission is granted, the remaining
                    // problem is that location is off, so the button asks for location instead.
                    // The label below follows the same test so that it matches the action.
                    Button(
                        onClick = {
                                  if (permissionsGranted) onRequestLocation() else onRequestPermissions()
                        },
                        shape = RoundedCornerShape((32f).dp),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = colorResource(R.color.primaryTextInverse),
                        ),
                        modifier = Modifier.fillMaxWidth().padding(top = (16f).dp)
                    ) {
                        Text(
                            text = if (permissionsGranted) {
                                stringResource(R.string.store_locator_cta)
                            } else {
                                stringResource(R.string.store_locator_cta_permissions)
                            },
                            fontSize = 15.sp,
                            fontWeight = FontWeight.ExtraBold,
                            fontFamily = appFontFamily
                        )
                    }
                }
            }
        }
    }
}

@Composable
private fun openingHoursMessage(stock: StoreStock): String {
    val now = Date()
    // "EEEE" gives the full weekday name in the device locale. The find on the next line matches
    // that name exactly against weekDay and yields null when no entry matches, for example when
    // the locale's names differ from those stored.
    val nowDay = SimpleDateFormat("EEEE", Locale.getDefault()).format(now)
    val currentOpeningDaySchedule = stock.openingHours?.weekDayOpeningList?.find { it.weekDay == nowDay }
    // "HH:mm" is 24-hour and zero-padded, so string order follows time order when formattedHour
    // uses the same form. For example, "09:05" is less than "14:30".
    val currentTime = SimpleDateFormat("HH:mm", Locale.getDefault()).format(now)
    // Both bounds are strict. With opening "09:00" and closing "18:00", the time "14:30" yields
    // the opened message until 18:00, while exactly "09:00" or "18:00" yields the closed one. With
    // no schedule for today, both bounds fall back to an empty string: currentTime > "" is true
    // but currentTime < "" is false, so the closed message is returned with an empty hour.
    return if (currentTime > (currentOpeningDaySchedule?.openingTime?.formattedHour ?: "")
        && currentTime < (currentOpeningDaySchedule?.closingTime?.formattedHour ?: ""))
        "${stringResource(R.string.base_store_opened)} until ${(currentOpeningDaySchedule?.closingTime?.formattedHour ?: "")}"
    else
        "${stringResource(R.string.base_store_closed)} until ${(currentOpeningDaySchedule?.openingTime?.formattedHour ?: "")}"
}

/**
 * A null distanceKm is treated as 0.0 and renders as "0.0 m". Because the value is a Double, 0.25
 * renders as "250.0 m" and 2.5 as "2.5 km", with no rounding applied.
 */
fun StoreStock.distanceMessage(): String {
    val distance = distanceKm ?: 0.0
    // Distances below one kilometre are shown in metres
    return if (distance < 1.0) {
        "${distance * 1000} m"
    } else {
        "$distance km"
    }
}
