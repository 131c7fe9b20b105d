/*
 * Renders a contact-seller sheet for an order in one of two states, chosen by isCompleted. While
 * it is false, the sheet shows headings, an optional partner banner, a reason dropdown, a text
 * field and a send button, and it reports the chosen reason's label and the typed text through
 * onSelectReason. When it is true, the sheet shows a success icon, a message and a close button
 * wired to onClose. PartnerBannerComposable draws the logo and name card used in the first state.
 * The selected reason, the menu's open flag and the field text are local remembered state, while
 * the caller supplies the completed flag and the reason list.
 */
package app.ui.orders

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Divider
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.R
import app.order.ui.MarketplaceSellerInfoUiModel
import app.ui.common.asyncImage
import app.ui.common.kvButton
import com.gartetra.asw.consumer2.network.model.contact.ContactReason
import ui.theme.ColorPalette
import ui.theme.IconSets

/**
 * Stateless toward the caller apart from the two callbacks. The sheet never sets isCompleted
 * itself, so the caller must recompose with isCompleted = true to move from the form to the
 * success view. onClose is reachable only from the success view, and onSelectReason only from the
 * form's send button.
 */
@Composable
fun OrderDetailsContactSellerComposable(
    modifier: Modifier = Modifier,
    orderNumber: String,
    isCompleted: Boolean,
    info: MarketplaceSellerInfoUiModel? = null,
    reasons: List<ContactReason>,
    onSelectReason: (String, String) -> Unit,
    onClose: () -> Unit,
) {
    // The remembered state lives inside this branch. If isCompleted turns true, Compose forgets
    // those values, so a later return to false starts again with no reason selected and an empty
    // text field.
    if (!isCompleted) {
        Column(
            modifier = modifier.fillMaxHeight().verticalScroll(rememberScrollState()).padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = stringResource(R.string.location_services_call_us_modal_headline),
                modifier = Modifier,
                style = TextStyle(
                    color = ColorPalette.textPrimary,
                    fontSize = 24.sp,
                    fontFamily = IconSets.secondaryIcons,
                    fontWeight = FontWeight(700),
                    lineHeight = 30.sp,
                ),
            )
            Text(
                text = stringResource(R.string.location_services_modal_slider_reason_description, orderNumber),
                modifier = Modifier,
                style = TextStyle(
                    color = ColorPalette.textPrimary,
                    fontSize = 16.sp,
                    fontFamily = IconSets.secondaryIcons,
                    fontWeight = FontWeight(400),
                    lineHeight = 20.sp,
                ),
            )
            Divider(
                modifier = Modifier.padding(top = 16.dp),
                thickness = 1.dp,
                color = ColorPalette.dividerColor,
            )
            // The provider heading and banner appear together and only when seller info is
            // supplied. With info = null, the layout goes straight from the divider to the warning
            // heading.
            if (info != null) {
                Text(
                    text = stringResource(R.string.share_location_modal_provided_by),
                    modifier = Modifier.padding(top = 16.dp),
                    style = TextStyle(
                        color = ColorPalette.textPrimary,
                        fontSize = 21.sp,
                        fontFamily = IconSets.secondaryIcons,
                        fontWeight = FontWeight(700),
                        lineHeight = 24.sp,
                    ),
                )
                // A null logo or name becomes an empty string. The banner then still renders, with
                // an empty image model and a blank name line.
                PartnerBannerComposable(
                    modifier = Modifier.padding(top = 16.dp).fillMaxWidth(),
                    imageUrl = info?.logo ?: "",
                    name = info?.name ?: "",
                )
            }
            Text(
                text = stringResource(R.string.location_services_slider_warning),
                modifier = Modifier.padding(top = 16.dp),
                style = TextStyle(
                    color = ColorPalette.textPrimary,
                    fontSize = 21.sp,
                    fontFamily = IconSets.secondaryIcons,
                    fontWeight = FontWeight(700),
                    lineHeight = 24.sp,
                ),
            )
            // Starts as null, so the first composition skips the whole dropdown and form block
            // below. Only the warning heading is visible until the effect fills this value in.
            val reason = remember { mutableStateOf<ContactReason?>(null) }
            val isDropdownExpanded = remember { mutableStateOf(false) }
            // Holds the full text field value, including selection and cursor, not just the
            // string. Its text alone gates the send button and is sent to onSelectReason.
            val partnerIdTextState = remember { mutableStateOf(TextFieldValue()) }
            // Preselect the first available reason
            LaunchedEffect(Unit) {
                // Keyed on Unit, so this runs once per entry into composition. If reasons is empty
                // at that moment, the selection stays null and the form never appears. Later
                // changes to the list do not reselect, for example when the list goes from empty
                // to three items.
                reason.value = reasons.firstOrNull()
            }
            // The state is read into a local val so that the null check smart-casts for the block
            // below.
            val selectedReason = reason.value
            // Everything from the dropdown to the send button needs a selected reason. An empty
            // reasons list therefore leaves the sheet with headings only and no way to send.
            if (selectedReason != null) {
                // A null label shows as blank text on the button. Tapping the button only opens
                // the menu; the selection changes inside the menu items.
                DropdownButton(
                    Modifier.padding(top = 16.dp).fillMaxWidth(),
                    selectedReason.label ?: "",
                    painterResource(2131165584),
                    {
                        isDropdownExpanded.value = true
                    },
                )
                // The menu is anchored by its position in this Column rather than wrapped together
                // with the button. Dismissing it by tapping outside closes it without changing the
                // selection.
                DropdownMenu(
                    expanded = isDropdownExpanded.value,
                    onDismissRequest = {
                        isDropdownExpanded.value = false
                    },
                    modifier = Modifier.fillMaxWidth(),
                ) {
                    // One item per reason, in list order. Picking an item stores that
                    // ContactReason object and closes the menu in the same click. Reasons with
                    // duplicate labels still show as separate rows.
                    reasons.forEach { reasonItem ->
                        DropdownMenuItem(
                            text = {
                                Text(
                                    text = reasonItem.label ?: "",
                                    style = TextStyle(
                                        color = ColorPalette.textPrimary,
                                        fontSize = 16.sp,
                                        fontFamily = IconSets.secondaryIcons,
                                        fontWeight = FontWeight(400),
                                        lineHeight = 20.sp,
                                    ),
                                )
                            },
                            onClick = {
                                reason.value = reasonItem
                                isDropdownExpanded.value = false
                            },
                            modifier = Modifier.fillMaxWidth(),
                            trailingIcon = {},
                        )
                    }
                }
                Text(
                    text = stringResource(R.string.location_services_slider_tracking_id),
                    modifier = Modifier.padding(top = 16.dp),
                    style = TextStyle(
                        color = ColorPalette.textPrimary,
                        fontSize = 21.sp,
                        fontFamily = IconSets.secondaryIcons,
                        fontWeight = FontWeight(700),
                        lineHeight = 24.sp,
                    ),
                )
                Text(
                    text = stringResource(R.string.location_services_slider_optional),
                    modifier = Modifier.padding(top = 4.dp),
                    style = TextStyle(
                        color = ColorPalette.textPrimary,
                        fontSize = 16.sp,
                        fontFamily = IconSets.secondaryIcons,
                        fontWeight = FontWeight(400),
                        lineHeight = 20.sp,
                    ),
                )
                // A fixed 128 dp tall field. Every edit replaces the whole TextFieldValue, which
                // recomposes the send button's enabled check.
                TextField(
                    value = partnerIdTextState.value,
                    onValueChange = { partnerIdTextState.value = it },
                    modifier = Modifier.fillMaxWidth().padding(top = 16.dp).height(128.dp),
                    placeholder = {},
                    keyboardOptions = KeyboardOptions.Default.copy(imeAction = ImeAction.Done),
                    keyboardActions = KeyboardActions(onDone = {}),
                    shape = RoundedCornerShape(8.dp),
                    colors = TextFieldDefaults.colors(
                        focusedIndicatorColor = ColorPalette.dividerColor,
                        unfocusedIndicatorColor = ColorPalette.dividerColor,
                    ),
                )
                // Enabled only while the field text is not empty. For example, "" disables the
                // button, while a single space enables it, because the text is not trimmed.
                kvButton(
                    text = stringResource(R.string.location_services_slider_send_id),
                    style = TextStyle(
                        color = Color.White,
                        fontSize = 21.sp,
                        fontFamily = IconSets.secondaryIcons,
                        fontWeight = FontWeight(700),
                        lineHeight = 24.sp,
                    ),
                    modifier = Modifier.fillMaxWidth().padding(top = 16.dp),
                    enabled = partnerIdTextState.value.text.isNotEmpty(),
                    height = 48.dp,
                    onClick = {
                        val currentReason = reason.value
                        if (currentReason != null) {
                            // The reason is passed by its label, with a null label sent as "", not
                            // as the ContactReason object. The second argument is the raw field
                            // text. The reason is read again at click time, so a menu change made
                            // after the last recomposition is still honoured.
                            onSelectReason(currentReason.label ?: "", partnerIdTextState.value.text)
                        }
                    },
                )
            }
        }
    } else {
        // The success layout is centred and has no scroll modifier, unlike the form. It uses the
        // caller's modifier with its own padding instead.
        Column(
            modifier = modifier.padding(start = 16.dp, end = 16.dp, bottom = 52.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Icon(
                painter = painterResource(R.drawable.done_icon_large),
                contentDescription = "done icon",
                modifier = Modifier.size(100.dp).align(Alignment.CenterHorizontally),
                tint = Color.Unspecified,
            )
            Text(
                text = stringResource(R.string.location_services_success_modal_headline),
                modifier = Modifier.padding(top = 16.dp),
                style = TextStyle(
                    color = ColorPalette.textPrimary,
                    fontSize = 24.sp,
                    fontFamily = IconSets.secondaryIcons,
                    fontWeight = FontWeight(700),
                    textAlign = TextAlign.Center,
                    lineHeight = 30.sp,
                ),
            )
            Text(
                text = stringResource(R.string.location_services_success_modal_description),
                modifier = Modifier.padding(top = 4.dp),
                style = TextStyle(
                    color = ColorPalette.textPrimary,
                    fontSize = 16.sp,
                    fontFamily = IconSets.secondaryIcons,
                    fontWeight = FontWeight(400),
                    textAlign = TextAlign.Center,
                    lineHeight = 20.sp,
                ),
            )
            // This close button sets its own background and disabled colours and passes no enabled
            // value. Its only action is to forward the tap to onClose.
            kvButton(
                text = stringResource(R.string.location_services_close_modal_cta_text),
                style = TextStyle(
                    color = ColorPalette.buttonTextColor,
                    fontSize = 21.sp,
                    fontFamily = IconSets.defaultIcons,
                    fontWeight = FontWeight(700),
                    lineHeight = 24.sp,
                ),
                modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 16.dp),
                backgroundColor = ColorPalette.buttonBackground,
                disabledBackgroundColor = ColorPalette.disabledBackground,
                onClick = onClose,
            )
        }
    }
}

/**
 * Draws a rounded card with a logo image above a bold name. It is used by the form when seller
 * info is present and takes plain strings, so callers must handle null values first.
 */
@Composable
fun PartnerBannerComposable(modifier: Modifier = Modifier, imageUrl: String, name: String) {
    Box(
        modifier = modifier.background(
            color = ColorPalette.bannerBackground,
            shape = RoundedCornerShape(8.dp),
        ),
        contentAlignment = Alignment.TopStart,
    ) {
        Column(
            modifier = Modifier.padding(all = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The logo is fixed at 40 dp tall, and FillHeight scales its width to keep the aspect
            // ratio. No placeholder or error image is given, so a missing or failing URL leaves
            // nothing in that slot.
            asyncImage(
                model = imageUrl,
                modifier = Modifier.height(40.dp),
                placeholder = null,
                error = null,
                contentScale = ContentScale.FillHeight,
                contentDescription = "logo",
            )
            // The name sits 16 dp below the logo slot. That gap stays even when the image draws
            // nothing.
            Text(
                text = name,
                modifier = Modifier.padding(top = 16.dp),
                style = TextStyle(
                    color = ColorPalette.textPrimary,
                    fontSize = 16.sp,
                    fontFamily = IconSets.secondaryIcons,
                    fontWeight = FontWeight(700),
                    lineHeight = 20.sp,
                ),
            )
        }
    }
}
