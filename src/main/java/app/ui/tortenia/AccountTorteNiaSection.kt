/*
 * Renders the account section for a TorteNiaState: nothing when the state is disabled, otherwise a
 * title, an optional pregnancy card, one card per child, an add-child card, a promotional banner
 * and, when any slot is in use, an opt-out row. Every card goes through the private ChildItem,
 * whose trailing widget comes from the ChildItemAction it is given and whose click runs that
 * action's handler. Dates are shown as day-month-year through one remembered formatter, and a
 * child's birth date string is first parsed with the injected DateFormatter. All taps are
 * forwarded to the caller's callbacks, and the only state kept here is that formatter.
 */
package app.ui.tortenia

import app.tortenia.TorteNiaState
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.common.BannerCard
import com.gartetra.asw.consumer2.network.model.user.Child
import app.form2.DateFormatter
import app.compose.support.clickableItem as clickable
import ui.theme.ColorPalette
import ui.theme.IconSets
import java.time.format.DateTimeFormatter
import java.time.format.ResolverStyle
import java.util.Locale

/**
 * The tapped child or pregnancy is passed back through the callbacks; onAddChild is shared by the
 * add-child card and the banner, so both lead to the same handler.
 */
@Composable
fun AccountTorteNiaSection(
    state: TorteNiaState,
    modifier: Modifier = Modifier,
    dateFormatter: DateFormatter = DateFormatter(),
    onAddChild: () -> Unit,
    onOpenChild: (child: Child) -> Unit,
    onOpenPregnant: (state: TorteNiaState.Pregnancy) -> Unit,
    onTorteNiaOptOut: () -> Unit,
) {
    // Returning early emits no layout at all, so the caller's modifier and its vertical padding
    // take no space while the feature is off.
    if (!state.isEnabled) return

    // With no keys, remember builds the formatter once and reuses it across recompositions;
    // Locale.ROOT keeps the output independent of the device locale, giving a zero-padded day and
    // month and a four-digit year separated by dashes.
    val dateFormat = remember {
        DateTimeFormatter
            .ofPattern(
                "dd-MM-uuuu",
                Locale.ROOT
            )
            .withResolverStyle(ResolverStyle.SMART)
    }

    Column(
        modifier = modifier.padding(vertical = 16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // The plural title is used only when slotCount is above one, so zero slots, one child or a
        // lone pregnancy all get the singular string.
        Text(
            text = stringResource(
                if (state.slotCount > 1) R.string.tortenia_profile_title_children
                else R.string.tortenia_profile_title_child
            ),
            modifier = Modifier.padding(horizontal = 16.dp),
            style = TextStyle(
                fontSize = 21.sp,
                fontWeight = FontWeight.W700,
                fontFamily = IconSets.getDefaultIcons(),
                color = ColorPalette.textColor(),
                lineHeight = 24.sp
            )
        )

        // The pregnancy card shows only when state.pregnancy is non-null and always sits above the
        // children; its main line is the formatted date, and takeIf turns the status text into
        // null unless shouldCheckBirth is true, which makes ChildItem skip its subtitle row.
        state.pregnancy?.let { pregnancyInfo ->
            ChildItem(
                modifier = Modifier.padding(horizontal = 16.dp),
                painter = painterResource(R.drawable.ic_tortenia),
                firstName = null,
                name = dateFormat.format(pregnancyInfo.date),
                action = ChildItemAction.OpenChildAction { onOpenPregnant(pregnancyInfo) },
                subtitle = stringResource(R.string.tortenia_profile_pregnant_status)
                    .takeIf { pregnancyInfo.shouldCheckBirth }
            )
        }

        // One card per child, in list order; when dateOfBirth is null the chain stops and orEmpty
        // leaves a blank date line instead of removing the card.
        state.children.forEach { child ->
            ChildItem(
                modifier = Modifier.padding(horizontal = 16.dp),
                painter = painterResource(R.drawable.ic_tortenia),
                firstName = child.firstName,
                name = child.dateOfBirth
                    ?.let { dateFormatter.parse(it) }
                    ?.let { dateFormat.format(it) }
                    .orEmpty(),
                action = ChildItemAction.OpenChildAction { onOpenChild(child) },
                subtitle = null,
            )
        }

        // The add-child card appears whenever the section is enabled, even with zero slots, and
        // AddChildAction makes ChildItem show an icon in place of the open link.
        ChildItem(
            modifier = Modifier.padding(horizontal = 16.dp),
            painter = painterResource(R.drawable.ic_baby_add),
            firstName = null,
            name = stringResource(R.string.tortenia_profile_add_child_item),
            action = ChildItemAction.AddChildAction(onAddChild),
            subtitle = null,
        )

        // The banner runs the same onAddChild handler as the add-child card above it.
        BannerCard(
            Modifier.padding(horizontal = 16.dp),
            title = stringResource(R.string.tortenia_profile_add_child),
            subtitle = stringResource(R.string.tortenia_profile_cta_subtitle),
            action = stringResource(R.string.tortenia_profile_add_child_button),
            painter = painterResource(R.drawable.bg_tortenia_banner),
            onClick = onAddChild,
        )

        // The opt-out block appears only when slotCount is positive; slotCount counts a pregnancy
        // as one slot, so a pregnancy alone shows it too.
        if (state.slotCount > 0) {
            // The extra top padding adds to the column's 16 dp spacing, setting the opt-out
            // heading further apart from the banner.
            Text(
                text = stringResource(R.string.tortenia_profile_delete_section_title),
                modifier = Modifier
                    .padding(top = 16.dp)
                    .padding(horizontal = 16.dp),
                style = TextStyle(
                    fontSize = 21.sp,
                    fontWeight = FontWeight.W700,
                    fontFamily = IconSets.getDefaultIcons(),
                    color = ColorPalette.textColor(),
                    lineHeight = 24.sp
                )
            )
            // Giving the body text weight(1f) lets it fill the leftover width and wrap, so the
            // delete button keeps its natural size at the row's end.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(
                    16.dp
                )
            ) {
                Text(
                    text = stringResource(R.string.tortenia_profile_delete_section_body),
                    style = TextStyle(
                        fontSize = 16.sp,
                        fontWeight = FontWeight.W400,
                        fontFamily = IconSets.getDefaultIcons(),
                        color = ColorPalette.textColor(),
                        lineHeight = 20.sp
                    ),
                    modifier = Modifier.weight(1f)
                )
                // The button calls onTorteNiaOptOut directly, with no confirmation step in this
                // composable.
                IconButton(
                    onClick = onTorteNiaOptOut,
                ) {
                    Icon(
                        imageVector = Icons.Default.Delete,
                        contentDescription = null
                    )
                }
            }
        }
    }
}


// Bordered, clickable card with an icon, the texts, the action hint and an optional subtitle row.
@Composable
private fun ChildItem(
    modifier: Modifier = Modifier,
    painter: Painter,
    firstName: String?,
    name: String,
    action: ChildItemAction,
    subtitle: String? = null,
) {
    // The same shape is used for clipping and for the border, so the outline follows the clipped
    // corners.
    val shape = RoundedCornerShape(8.dp)
    // Because clickable is applied to the whole card, including its 8 dp inner padding, a tap
    // anywhere on the card runs action.onClick, not only a tap on the open link.
    Column(
        modifier = modifier
            .clickable(action.onClick)
            .clip(shape)
            .border(1.dp, ColorPalette.cardBackground(), shape)
            .padding(8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Image(
                painter = painter,
                contentDescription = null
            )

            // The weighted text column takes all width left after the image, pushing the trailing
            // action widget to the row's end.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                // The pregnancy and add-child cards pass a null firstName, so they show only the
                // single name line.
                if (firstName != null) {
                    Text(
                        text = firstName,
                        style = TextStyle(
                            fontSize = 16.sp,
                            fontWeight = FontWeight.W700,
                            fontFamily = IconSets.getDefaultIcons(),
                            color = ColorPalette.textColor(),
                            lineHeight = 20.sp
                        )
                    )
                }
                Text(
                    text = name,
                    style = TextStyle(
                        fontSize = 16.sp,
                        fontWeight = FontWeight.W400,
                        fontFamily = IconSets.getDefaultIcons(),
                        color = ColorPalette.textColor(),
                        lineHeight = 20.sp
                    )
                )
            }

            // The branch only picks the trailing visual; clicks are still handled by the card
            // modifier, and a new ChildItemAction subclass needs its own branch here to get a
            // widget.
            when(action) {
                is ChildItemAction.AddChildAction -> {
                    Icon(
                        painter = painterResource(R.drawable.ic_makeappointment),
                        contentDescription = null,
                    )
                }
                is ChildItemAction.OpenChildAction -> {
                    // This underlined open link has no click handler of its own; tapping it
                    // reaches the card's clickable.
                    Text(
                        modifier = Modifier.padding(
                            8.dp
                        ),
                        text = stringResource(R.string.tortenia_profile_child_open_button),
                        style = TextStyle(
                            fontSize = 16.sp,
                            fontWeight = FontWeight.W400,
                            fontFamily = IconSets.getDefaultIcons(),
                            color = ColorPalette.primaryText(),
                            textDecoration = TextDecoration.Underline,
                            lineHeight = 20.sp
                        ),
                    )
                }
            }
        }

        // A non-null subtitle adds a divider plus a row of text and icon; that row has no separate
        // handler, so tapping it runs the card's action as well.
        subtitle?.let {
            Divider(color = ColorPalette.dividerColor(), thickness = 1.dp)
            Row(
                horizontalArrangement = Arrangement.spacedBy(
                    16.dp
                ),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = subtitle,
                    style = TextStyle(
                        fontSize = 16.sp,
                        fontWeight = FontWeight.W400,
                        fontFamily = IconSets.getDefaultIcons(),
                        color = ColorPalette.textColor(),
                        lineHeight = 20.sp
                    ),
                    modifier = Modifier.weight(1f)
                )
                Icon(
                    painter = painterResource(R.drawable.ic_makeappointment),
                    contentDescription = null
                )
            }
        }
    }
}
