/*
 * Renders one offline cart entry as a row followed by a divider. The checked flag switches the row
 * into a selection layout. In that layout it shows a selector bound to entry.isSelected, strikes
 * through selected text, hides the hint line and moves the horizontal spacing onto the search
 * icon. Connection state comes from an injected ConnectivityObserver, and search taps are dropped
 * while it reports a disconnected state.
 */
package cart.entry

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.compose.support.appClickable
import app.ext.collectAsStateWithLifecycle
import ui.theme.ColorPalette
import ui.theme.IconSets
import app.order.ui.OfflineEntryUiModel
import nl.brisavio.customer.R
import nl.brisavio.customer.utils.ConnectivityObserver
import org.koin.compose.koinInject

/**
 * Callbacks fire only on user input: onCheck directly from the selector, onSearch from a
 * search-icon tap with the non-null search text.
 */
@Composable
fun CartOfflineEntryComposable(
    modifier: Modifier = Modifier,
    entry: OfflineEntryUiModel,
    checked: Boolean = false,
    onCheck: (Boolean) -> Unit,
    onSearch: (String) -> Unit
) {
    val connectivityObserver = koinInject<ConnectivityObserver>()
    val connectionState =
        connectivityObserver.connectionState.collectAsStateWithLifecycle()
    // Only the exact string DISCONNECTED counts as offline; any other state value leaves search
    // enabled.
    val isOffline = connectionState.value.connectionState == "DISCONNECTED"

    Column(
        modifier = modifier,
    ) {
        // Horizontal padding is 16dp per side normally and 0dp in selection mode, where the
        // selector starts the row flush and the search icon's 16dp end padding keeps the
        // right-hand gap.
        Row(
            modifier = Modifier
                .padding(
                    horizontal = if (checked) 0.dp else 16.dp,
                    vertical = 16.dp,
                ),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {

            // The selector appears only in selection mode and shows the entry's own isSelected,
            // not the checked flag.
            if (checked) {
                EntrySelectorComposable(
                    Modifier,
                    checked = entry.isSelected,
                    onCheckedChange = onCheck,
                )
            }
            KVEditIcon()
            // Weight 1 gives the text column all remaining width, pushing the search icon to the
            // row's end.
            Column(modifier = Modifier.weight(1f)) {
                // A null searchText renders as an empty line; strike-through needs both selection
                // mode and a selected entry.
                Text(
                    text = entry.searchText ?: "",
                    textDecoration = if (checked && entry.isSelected) TextDecoration.LineThrough else null,
                    style = TextStyle(
                        color = ColorPalette.textPrimary(),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Medium,
                        fontFamily = IconSets.primaryIcons,
                        lineHeight = 20.sp
                    )
                )
                if (checked.not()){
                    Text(
                        text = stringResource(R.string.search_register_manualy_hint),
                        style = TextStyle(
                            color = ColorPalette.textSecondary(),
                            fontSize = 16.sp,
                            fontWeight = FontWeight(400),
                            fontFamily = IconSets.primaryIcons,
                            lineHeight = 20.sp
                        )
                    )
                }
            }
            Icon(
                painter = painterResource(id = R.drawable.search),
                contentDescription = "search icon",
                modifier = Modifier
                    .clip(CircleShape)
                    .appClickable {
                        // Searching is only possible while a connection is available
                        if (!isOffline){
                            // A null searchText makes the tap a no-op even when online.
                            entry.searchText?.let { onSearch(it) }
                        }
                    }
                    .padding(end = if (checked) 16.dp else 0.dp),
                tint = Color.Unspecified
            )
        }

        // The divider keeps its 16dp inset in both modes, unlike the row padding.
        HorizontalDivider(
            modifier = Modifier.padding(horizontal = 16.dp),
            thickness = 1.dp,
            color = ColorPalette.divider()
        )
    }
}
