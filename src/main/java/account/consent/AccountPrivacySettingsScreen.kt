/*
 * Renders the account privacy settings as a Compose screen: a large toolbar with a back button
 * over a lazy list of caller-supplied rows. Nav rows that have an action log a named-link event
 * and then pass that action to onItemClick. Title rows render as section headers, and any other
 * item kind draws nothing. A screen view is logged once when the screen enters composition.
 */
package account.consent

import analytics.pages.PageType2
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import app.account2.AccountItem
import app.account2.AccountMenuAction
import app.account2.AccountNavItem
import app.account2.AccountTitleItem
import account.AccountRowItem
import account.AccountTitleItem as AccountSectionTitle
import app.analytics.FirebaseTracker
import app.compose.support.clickableRippleEffect
import app.links.NamedLink
import app.ui.common.KVToolbarLarge as LargeToolbar
import ui.theme.ColorPalette.colorCharcoal as ColorCharcoal
import ui.theme.ColorPalette.errorColor as ColorDestructive

@Composable
fun AccountPrivacySettingsScreen(
    modifier: Modifier = Modifier,
    navController: NavController,
    privacyItems: List<AccountItem>,
    onItemClick: (AccountMenuAction) -> Unit,
) {

    // Keyed on Unit, so the screen view is logged once per entry into composition, not again on
    // each recomposition.
    LaunchedEffect(Unit) {
        FirebaseTracker.logScreenView(PageType2.AppSettingsScreen())
    }

    Scaffold(
        modifier = modifier,
        topBar = {
            Column {
                // The back button pops the navigation back stack directly rather than going
                // through onItemClick.
                LargeToolbar(
                    modifier = Modifier.fillMaxWidth(),
                    title = stringResource(R.string.acc_title_privacy),
                    showBackButton = true,
                    backgroundColor = ColorCharcoal,
                    onBackClick = {
                        navController.popBackStack()
                    }
                )
            } },
        content = { innerPadding ->

            LazyColumn(
                modifier = Modifier.padding(innerPadding),
            ) {
                // Each AccountItem maps to one list entry; items that are neither nav nor title
                // items fall to the empty else branch and take no space.
                items(privacyItems) { item ->

                    when (item) {

                        is AccountNavItem -> {
                            // Remembering the lambda keyed on item and onItemClick keeps the same
                            // click handler across recompositions until either of them changes.
                            val onClick: () -> Unit = remember(item, onItemClick) {
                                {
                                    // Rows with a null action stay clickable but do nothing: no
                                    // event is logged and onItemClick is not called. The event
                                    // name is the lowercased title, or an empty string when the
                                    // title is null.
                                    item.action?.let { action ->
                                        FirebaseTracker.logEvent(NamedLink(name = item.title?.lowercase() ?: ""))
                                        onItemClick(action)
                                    }
                                }
                            }
                            // The arguments are crossed: item.title goes to leadingText and
                            // item.badgeText goes to title. Only the LOGOUT row is drawn in the
                            // error color; every other row uses charcoal.
                            AccountRowItem(
                                modifier = Modifier
                                    .clickableRippleEffect(onClick)
                                    .padding(horizontal = 16.dp)
                                    .fillMaxWidth(),
                                leadingIcon = item.icon?.let { painterResource(it) },
                                leadingText = item.title,
                                subtitle = item.innerText,
                                title = item.badgeText,
                                textColor = if (item.action == AccountMenuAction.LOGOUT) ColorDestructive else ColorCharcoal,
                            )
                        }

                        is AccountTitleItem -> {
                            // A null title still renders a header, with empty text, rather than
                            // being skipped.
                            AccountSectionTitle(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(
                                        start = 16.dp,
                                        top = 32.dp,
                                        end = 16.dp,
                                    ),
                                title = item.title ?: "",
                            )
                        }

                        else -> {}

                    }
                }
            }
        }

    )
}
