/*
 * Renders a product recall notice in Compose as a warning icon with a colored title, a body text
 * and a formatted date. The public overloads take a GandalfProductRecallComponent, turn its color
 * name and date string into a Color and a LocalDateTime, and pass them to internal overloads that
 * only lay out the values. ProductRecallComposable wraps the banner in a bordered, clickable row
 * with a chevron, always at the small text size. It logs a view event when it enters composition
 * and a click event before calling the caller's onClick.
 */
package ui.gandalf.composable

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.analytics.FirebaseTracker
import app.compose.support.clickableItem as clickableArea
import app.compose.support.colorFromName
import app.analytics5.TitleViewEvent
import app.analytics5.AlertType
import app.analytics5.ClickableContentEvent
import ui.theme.ColorPalette
import ui.theme.IconSets
import com.gartetra.aswgandalf.model.GandalfProductRecallComponent
import gandalf.parseDateTime
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.format.ResolverStyle
import java.util.Locale

@Composable
fun ProductRecallBanner(
    modifier: Modifier = Modifier, component: GandalfProductRecallComponent, isLarge: Boolean
) {
    // A missing color name or date stays null here, and the internal overload treats null as "no
    // tint" and "no date line text".
    ProductRecallBanner(
        title = component.title,
        titleColor = component.titleColor?.colorFromName(),
        text = component.text,
        isLarge = isLarge,
        date = component.date?.parseDateTime(),
        modifier = modifier
    )
}

@Composable
internal fun ProductRecallBanner(
    modifier: Modifier = Modifier,
    title: String?,
    titleColor: Color?,
    text: String?,
    isLarge: Boolean,
    date: LocalDateTime?
) {
    // remember keeps one formatter across recompositions. Locale.ROOT makes the day-month-year
    // output the same on every device locale.
    val formatter = remember { DateTimeFormatter.ofPattern("dd-MM-uuuu", Locale.ROOT).withResolverStyle(ResolverStyle.SMART) }

    Column(
        modifier = modifier
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                painter = painterResource(R.drawable.app_warning),
                contentDescription = null,
                tint = titleColor ?: Color.Unspecified
            )

            TitleText(
                title = title,
                titleColor = titleColor,
            )
        }

        // Only size and line height differ: 24sp on 30sp when large, 16sp on 20sp otherwise. Both
        // styles are bold and use the same color.
        val textStyle = if (isLarge) {
            TextStyle(
                color = ColorPalette.recallTitleColor(),
                fontSize = 24.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = IconSets.getDefaultIcons(),
                lineHeight = 30.sp,
            )
        } else {
            TextStyle(
                color = ColorPalette.recallTitleColor(),
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = IconSets.getDefaultIcons(),
                lineHeight = 20.sp
            )
        }

        // A null text becomes an empty string, so the Text still takes its slot in the column.
        Text(
            text = text.orEmpty(),
            style = textStyle
        )

        // With no date the line renders empty rather than being removed.
        Text(
            text = date?.format(formatter).orEmpty(),
            style = TextStyle(
                color = ColorPalette.recallDateColor(),
                fontSize = 16.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = IconSets.getDefaultIcons(),
                lineHeight = 20.sp
            )
        )
    }
}

@Composable
fun ProductRecallComposable(
    modifier: Modifier = Modifier, component: GandalfProductRecallComponent, onClick: () -> Unit
) {

    // Logs the recall once when it is first shown
    LaunchedEffect(Unit) {
        // The label embeds component.text through a string template, so a null text is logged as
        // the literal "null".
        FirebaseTracker.logEvent(
            TitleViewEvent(
                "product_recall - ${component.text}", AlertType.WARNING, "page"
            )
        )
    }

    // The wrapped onClick logs the click event first and then runs the caller's callback, so the
    // event is sent even if the callback navigates away.
    ProductRecallComposable(
        title = component.title,
        titleColor = component.titleColor?.colorFromName(),
        text = component.text,
        date = component.date?.parseDateTime(),
        onClick = {
            FirebaseTracker.logEvent(
                ClickableContentEvent(
                    "product_recall - ${component.text}", null, AlertType.WARNING, "page"
                )
            )
            onClick()
        },
        modifier = modifier
    )
}

@Composable
internal fun ProductRecallComposable(
    modifier: Modifier = Modifier,
    title: String?,
    titleColor: Color?,
    text: String?,
    date: LocalDateTime?,
    onClick: () -> Unit
) {
    // A single value serves as the corner radius for both clip and border and as the inner
    // padding.
    val bannerCornerRadius = 10

    // The clip comes first so later modifiers draw within the rounded shape. The padding is
    // applied last, so the content sits inside the border.
    Row(
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.CenterVertically,
        modifier = modifier
            .clip(RoundedCornerShape(bannerCornerRadius.dp))
            .clickableArea { onClick() }
            .border(1.dp, color = ColorPalette.borderColor(), shape = RoundedCornerShape(bannerCornerRadius.dp))
            .padding(bannerCornerRadius.dp)
    ) {
        // weight(1f) gives the banner all the width the chevron leaves free. isLarge is fixed to
        // false in this row.
        ProductRecallBanner(
            title = title,
            titleColor = titleColor,
            text = text,
            isLarge = false,
            date = date,
            modifier = Modifier.weight(1f)
        )

        Icon(
            painter = painterResource(R.drawable.app_chevron_right),
            contentDescription = null
        )

    }
}
