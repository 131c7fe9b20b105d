/*
 * Builds the bottom tab bar from the MainTab enum, with the tab order, labels and icons all
 * following the enum; labelRes and icon map each entry to its string and vector. The bar keeps no
 * state of its own. The selected tab and cart count come in, and taps and long presses go out as
 * the tapped tab.
 */
package app.ui.main

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.List
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.ShoppingCart
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.Badge
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import nl.brisavio.customer.R
import nl.brisavio.customer.app.ui.main.MainTab
import ui.theme.ColorPalette

/**
 * The bottom tab bar: one item per [MainTab], the selected one in the primary colour, the cart
 * with its item count as a badge. A tap and a long press are reported separately.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
internal fun MainTabNavigationBar(
    selectedTab: MainTab?,
    cartItemCount: Int,
    onTabClick: (MainTab) -> Unit,
    onTabLongClick: (MainTab) -> Unit,
) {
    // background precedes navigationBarsPadding, so the colour also fills the system inset, and
    // the 64 dp height applies above that inset.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(ColorPalette.background())
            .navigationBarsPadding()
            .height(64.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Tabs appear in enum declaration order; a null selectedTab leaves every tab in the
        // secondary colour.
        MainTab.entries.forEach { tab ->
            val color = if (tab == selectedTab) ColorPalette.primary() else ColorPalette.textSecondary()
            // Equal weights give each tab the same share of the width, and the whole column is the
            // tap target.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight()
                    .combinedClickable(onClick = { onTabClick(tab) }, onLongClick = { onTabLongClick(tab) }),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Center,
            ) {
                val label = stringResource(tab.labelRes())
                BadgedBox(
                    badge = {
                        if (tab == MainTab.CART && cartItemCount > 0) {
                            // Only the cart tab with a positive count gets a badge. For example, a
                            // count of 0 shows none and a count of 3 shows "3"; the count is not
                            // capped.
                            Badge { Text(text = cartItemCount.toString()) }
                        }
                    },
                ) {
                    // The label is also the icon's content description, so screen readers announce
                    // the tab's name.
                    Icon(imageVector = tab.icon(), contentDescription = label, tint = color)
                }
                // maxLines 1 keeps long labels from outgrowing the fixed-height bar.
                Text(text = label, color = color, fontSize = 11.sp, maxLines = 1)
            }
        }
    }
}

/**
 * This when is exhaustive, so adding a MainTab entry fails to compile until it gets a label here
 * and an icon below.
 */
private fun MainTab.labelRes(): Int =
    when (this) {
        MainTab.HOME -> R.string.navigation_item_home
        MainTab.FOLDER -> R.string.navigation_item_folders
        MainTab.SEARCH -> R.string.navigation_item_search
        MainTab.CLUB -> R.string.navigation_item_club
        MainTab.CART -> R.string.navigation_item_cart
    }

private fun MainTab.icon(): ImageVector =
    when (this) {
        MainTab.HOME -> Icons.Filled.Home
        MainTab.FOLDER -> Icons.AutoMirrored.Filled.List
        MainTab.SEARCH -> Icons.Filled.Search
        MainTab.CLUB -> Icons.Filled.Star
        MainTab.CART -> Icons.Filled.ShoppingCart
    }
