/*
 * Shows a terms-of-use screen built from a list of account items that the caller supplies. It logs
 * one analytics screen view, puts a large toolbar with a back button above the content, and shows
 * the items in a lazy list. Each item's type picks its row composable, and items of any other type
 * take up no space. Taps on a row send that item's menu action to the caller's `onItemClick`, so
 * the screen itself keeps no state.
 */
package account.consent

import analytics.pages.PageType2.TermsAndConditionsPage
import account.AccountRowItem
import account.AccountTitleItem as AccountTitleRow
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.R
import app.account2.AccountItem
import app.account2.AccountMenuAction
import app.account2.AccountNavItem
import app.account2.AccountTitleItem
import app.analytics.FirebaseTracker
import app.compose.support.clickableItem
import app.ui.common.KVToolbarLarge as ToolbarLarge
import androidx.navigation.NavController as ScreenNavigator
import ui.theme.ColorPalette

/**
 * The caller owns both the item list and what happens on a tap, and `navController` is used only
 * to navigate up from the toolbar's back button.
 */
@Composable
fun AccountTermsConditionsScreen(
    modifier: Modifier = Modifier,
    navController: ScreenNavigator,
    termsAndConditionsItems: List<AccountItem>,
    onItemClick: (AccountMenuAction) -> Unit,
) {

    // Log the screen view once when the screen enters composition
    LaunchedEffect(Unit) {
        FirebaseTracker.logScreenView(TermsAndConditionsPage())
    }

    // The Scaffold passes `innerPadding` to the list so that rows start below the toolbar and are
    // not drawn under it.
    Scaffold(
        modifier = modifier,
        topBar = {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The toolbar sits alone in a top-aligned, horizontally centred Column, and its
                // back click pops one destination off the navigation stack.
                ToolbarLarge(
                    Modifier.fillMaxWidth(),
                    title = stringResource(id = R.string.account_screen_terms_of_use),
                    showBackButton = true,
                    backgroundColor = ColorPalette.primaryColor(),
                    onBackClick = { navController.navigateUp() },
                )
            }
        },
    ) { innerPadding ->
        LazyColumn(
            modifier = Modifier
                .padding(innerPadding),
        ) {
            // Rows are read by index from the list's current size, so an empty list shows only the
            // toolbar.
            items(
                count = termsAndConditionsItems.size,
            ) { index ->
                when (val item = termsAndConditionsItems[index]) {

                    is AccountNavItem -> {
                        // A tap does nothing when `action` is null, and only the LOGOUT action
                        // gets the alert text colour. `badgeText` fills the title slot and `title`
                        // fills the leading text, the leading icon is optional, and the trailing
                        // `endIcon` is always drawn.
                        AccountRowItem(
                            modifier = Modifier
                                .clickableItem { item.action?.let(onItemClick) }
                                .padding(horizontal = 16.dp)
                                .fillMaxWidth(),
                            title = item.badgeText,
                            subtitle = item.innerText,
                            leadingIcon = item.icon?.let { painterResource(it) },
                            trailingIcon = painterResource(item.endIcon),
                            leadingText = item.title,
                            textColor = if (item.action == AccountMenuAction.LOGOUT) ColorPalette.alertColor() else ColorPalette.primaryColor(),
                        )
                    }

                    is AccountTitleItem -> {
                        // Title rows cannot be clicked, a null title is shown as empty text, and
                        // the larger top padding spaces each heading away from the rows above it.
                        AccountTitleRow(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(start = 16.dp, top = 32.dp, end = 16.dp),
                            title = item.title.orEmpty(),
                        )
                    }

                    else -> {}
                }
            }
        }
    }



}
