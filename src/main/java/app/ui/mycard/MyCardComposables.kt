/*
 * Holds two composable lambdas for the card panel: row content that runs inside a ColumnScope, and
 * a footer that draws only the drag handle. Both are stored as values, so callers can pass them as
 * slot content to a host that supplies the receiver. Text colours and fonts are read from
 * ColorPalette and IconSets during composition.
 */
package app.ui.mycard

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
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
import app.ui.common.KVDragHandle as DragHandle
import nl.brisavio.customer.app.R
import ui.theme.ColorPalette
import ui.theme.IconSets as Fonts

/**
 * The composables are exposed as lambda properties, so they can be handed to other composables as
 * slot parameters without wrapping them.
 */
internal object MyCardComposables {
    /**
     * Composable for applying a a text in a row with a chevron at the end of the row.
     **/
    val cardContentLambda: @Composable ColumnScope.() -> Unit = {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f, false) lets the text column take the leftover width without forcing it to
            // fill. The chevron therefore keeps its 24.dp and stays at the row's end, and the end
            // padding keeps the text 16.dp clear of it.
            Column(
                modifier = Modifier
                    .weight(1f, false)
                    .padding(end = 16.dp)
            ) {
                // The tint is Unspecified so the drawable keeps its own colours instead of being
                // tinted with the default content colour.
                Icon(
                    painter = painterResource(R.drawable.ic_mycard_flat),
                    contentDescription = "card",
                    modifier = Modifier.size(54.dp),
                    tint = Color.Unspecified
                )

                // The heading and the body text share the primary font and text colour and differ
                // only in size, weight and line height (21/24 sp versus 16/20 sp).
                Text(
                    text = stringResource(id = R.string.account_card_my_card_perks_heading),
                    modifier = Modifier.padding(top = 16.dp),
                    style = TextStyle(
                        color = ColorPalette.textPrimary(),
                        fontSize = 21.sp,
                        fontWeight = FontWeight.Medium,
                        fontFamily = Fonts.primary(),
                        lineHeight = 24.sp
                    )
                )
                Text(
                    text = stringResource(id = R.string.account_card_my_card_perks_text),
                    style = TextStyle(
                        color = ColorPalette.textPrimary(),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = Fonts.primary(),
                        lineHeight = 20.sp
                    )
                )
            }
            Icon(
                painter = painterResource(id = R.drawable.ic_chevron_right),
                contentDescription = "chevron right",
                modifier = Modifier.size(24.dp),
                tint = ColorPalette.textPrimary()
            )
        }
    }

    /**
     * The footer slot contains only the drag handle, with no padding or layout around it.
     */
    val footerLambda: @Composable () -> Unit = {
        DragHandle()
    }
}
