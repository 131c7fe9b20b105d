/*
 * Renders the account screen as a scaffold: the top bar is a large toolbar plus, for logged-in
 * members, a clickable card banner, and the body is a lazy list built from uiState.accountItems.
 * Taps on list rows become AccountMenuAction values that are passed to handleAccountAction
 * together with both navigation controllers and the caller's callbacks. One of the callbacks
 * passed in sets a local flag that shows a logout confirmation dialog, and onLogout runs only from
 * that dialog's confirm button. The list fades in and out with uiState.loading, and a dimmed
 * loading overlay covers everything while loading is true.
 */
package account.consent

import app.account2.AccountFooterItem
import app.account2.AccountLoginItem as AccountLoginMenuItem
import app.account2.AccountMenuAction
import app.account2.AccountNavItem
import app.account2.AccountTitleItem
import app.account2.AccountUiState
import app.account2.handleAccountAction
import accountrows.AccountFooter
import accountrows.AccountLoginItem
import account.AccountRowItem
import accountrows.AccountTitle
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.LocalOverscrollConfiguration
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import androidx.navigation.NavHostController
import app.compose.support.singleClickable
import app.ui.common.GenericDoubleButtonDialog
import app.ui.common.KVLoading
import app.ui.common.KVToolbarLarge
import nl.brisavio.customer.app.R
import app.compose.singletons.renderStatusBar
import ui.theme.ColorPalette

/**
 * Entry composable for the account screen; it owns only the logout dialog flag, and all other
 * state comes from uiState and the callbacks passed in.
 */
@Composable
fun AccountMainScreen(
    uiState: AccountUiState,
    navController: NavController,
    composeNavController: NavHostController,
    onOpenLanguageSettings: () -> Unit,
    onOpenLocationSettings: () -> Unit,
    onOpenStores: () -> Unit,
    onOpenCustomerService: () -> Unit,
    onLogout: () -> Unit,
    onOpenExternalBrowser: (String) -> Unit,
) {
    // The dialog flag lives in remember, so it survives recomposition but are reset when this
    // screen leaves composition.
    val showLogoutDialog = remember { mutableStateOf(false) }

    // The status bar, toolbar background and toolbar bar colour all use the same member check
    // (primary for members, secondary otherwise), so changing one without the others makes the top
    // area mismatch.
    renderStatusBar(if (uiState.isLoggedMember) ColorPalette.primary else ColorPalette.secondary)

    Box(modifier = Modifier.fillMaxSize()) {
        Scaffold(
            modifier = Modifier.fillMaxSize(),
            topBar = {
                Column(
                    modifier = Modifier,
                ) {
                    // onCloseClick pops the back stack on navController, not on
                    // composeNavController, which is only forwarded to handleAccountAction.
                    KVToolbarLarge(
                        modifier = Modifier.fillMaxWidth(),
                        title = stringResource(R.string.navigation_item_account),
                        textColor = Color.Black,
                        backgroundColor = if (uiState.isLoggedMember) ColorPalette.primary else ColorPalette.secondary,
                        toolBarBackgroundColor = if (uiState.isLoggedMember) ColorPalette.primary else ColorPalette.secondary,
                        titlePadding = 16.dp,
                        onCloseClick = { navController.popBackStack() }
                    )
                    if (uiState.isLoggedMember) {
                        // The negative 24dp offset moves the banner up so it overlaps the bottom
                        // edge of the toolbar; offset does not change layout size, so the banner
                        // still takes its full height in the top bar column.
                        ClubUSPBanner(
                            onClick = { navController.navigate(R.id.card) },
                            modifier = Modifier
                                .fillMaxWidth()
                                .offset(y = (-24).dp),
                        )
                    }
                }
            },
            content = { innerPadding ->
                AnimatedVisibility(
                    visible = uiState.loading == false,
                    enter = fadeIn(),
                    exit = fadeOut()
                ) {
                    // The list is shown only when loading equals false, and the overlay below only
                    // when it equals true. Members get a minimum height of 42dp on the page. Each
                    // row tap is forwarded to handleAccountAction, with the logout hook setting
                    // the dialog flag instead of logging out directly.
                    AccountPage(
                        modifier = Modifier.padding(innerPadding)
                            .let { if (uiState.isLoggedMember) it.heightIn(min = 42.dp) else it },
                        uiState = uiState,
                        navigate = { action ->
                            action.handleAccountAction(
                                uiState = uiState,
                                navController = navController,
                                composeNavController = composeNavController,
                                onShowLogoutDialog = { showLogoutDialog.value = true },
                                onOpenLocationSettings = onOpenLocationSettings,
                                onOpenLanguageSettings = onOpenLanguageSettings,
                                onOpenStores = onOpenStores,
                                onOpenCustomerService = onOpenCustomerService,
                                onOpenExternalBrowser = { url -> onOpenExternalBrowser(url) },
                            )
                        },
                    )
                }
            }
        )

        // Drawn after the Scaffold inside the same Box, so it sits on top and its 50% black
        // background dims the screen and covers the content underneath.
        if (uiState.loading == true) {
            KVLoading(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.Black.copy(alpha = 0.5f)),
                size = 40.dp
            )
        }
    }

    // The dialog is drawn outside the Box, after the Scaffold and loading overlay, so it is
    // not clipped by the page layout.
    if (showLogoutDialog.value) {
        // Both buttons clear the flag; confirm clears it before calling onLogout, so the dialog is
        // closed whatever the logout callback does next.
        GenericDoubleButtonDialog(
            modifier = Modifier,
            title = stringResource(R.string.confirmation_logout_title),
            text = stringResource(R.string.confirmation_logout_description),
            confirmText = stringResource(R.string.confirmation_logout_submit),
            dismissText = stringResource(R.string.confirmation_logout_cancel),
            titleColor = ColorPalette.textColor,
            onDismiss = { showLogoutDialog.value = false },
            onConfirm = {
                showLogoutDialog.value = false
                onLogout.invoke()
            },
        )
    }
}

/**
 * Draws the menu list. The opt-in is needed for LocalOverscrollConfiguration, which is marked as
 * experimental foundation API.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun AccountPage(
    modifier: Modifier = Modifier,
    uiState: AccountUiState,
    navigate: (AccountMenuAction) -> Unit,
) {
    // Disable the overscroll effect for the account list.
    CompositionLocalProvider(LocalOverscrollConfiguration provides null) {
        // The Box takes the incoming modifier, including the Scaffold padding and the optional min
        // height, and centres the list horizontally at the top.
        Box(
            modifier = modifier
                .fillMaxSize(),
            contentAlignment = Alignment.TopCenter,
        ) {
            LazyColumn(
                modifier = Modifier,
                contentPadding = PaddingValues(vertical = 16.dp),
            ) {
                // A null item list is treated as empty, so nothing is drawn. Each item is drawn by
                // checking its runtime type in the branches below.
                items(uiState.accountItems ?: emptyList()) { item ->
                    when (item) {
                        is AccountLoginMenuItem -> {
                            // The login row ignores any data on the item and always sends
                            // AccountMenuAction.LOGIN.
                            AccountLoginItem(
                                onLinkClick = { navigate(AccountMenuAction.LOGIN) },
                                modifier = Modifier
                            )
                        }

                        is AccountNavItem -> {
                            // A nav item with a null action still draws and takes clicks, but the
                            // click does nothing. Rows whose action is LOGOUT are coloured red and
                            // all others blue; a null icon id gives no leading icon.
                            AccountRowItem(
                                modifier = Modifier
                                    .singleClickable { item.action?.let { navigate.invoke(it) } }
                                    .padding(horizontal = 16.dp)
                                    .fillMaxWidth(),
                                title = item.title,
                                leadingIcon = item.icon?.let { painterResource(id = it) },
                                textColor = if (item.action == AccountMenuAction.LOGOUT) ColorPalette.red else ColorPalette.blue
                            )
                        }

                        is AccountTitleItem -> {
                            // A null title becomes an empty string. Section titles get 32dp of
                            // space above and 16dp below.
                            AccountTitle(
                                text = item.title ?: "",
                                modifier = Modifier.fillMaxWidth().padding(16.dp, 32.dp, 16.dp, 16.dp),
                            )
                        }

                        is AccountFooterItem -> {
                            // Same null handling as titles, but with no bottom padding, since the
                            // list's own 16dp vertical content padding follows the footer.
                            AccountFooter(
                                text = item.title ?: "",
                                modifier = Modifier.fillMaxWidth().padding(16.dp, 32.dp, 16.dp, 0.dp),
                            )
                        }

                        else -> {
                            // Any item of another type becomes a fixed 42dp blank gap, so unknown
                            // items still take up space instead of failing.
                            Spacer(
                                modifier = Modifier
                                    .height(42.dp)
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Decorative member banner: an empty elevated card with an arrow icon on top, with the whole card
 * as the tap target.
 */
@Composable
private fun ClubUSPBanner(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    Box(
        modifier = modifier
            .padding(8.dp)
    ) {
        // matchParentSize lets the card fill the Box without adding to its measured size, so the
        // Box takes its height from the 112dp icon. The card is inset 8dp more inside the Box's
        // own 8dp padding, for a 16dp gap from the edges.
        Card(
            modifier = Modifier
                .matchParentSize()
                .padding(8.dp)
                .singleClickable { onClick.invoke() },
            shape = RoundedCornerShape(8.dp),
            colors = CardDefaults.cardColors(containerColor = ColorPalette.activeBackground),
            elevation = CardDefaults.cardElevation(defaultElevation = 4.dp),
        ) {}
        // The icon is pinned to the top end, kept 32dp from the right and lifted 16dp, so it pokes
        // above the card. It is tinted white and is not itself clickable.
        Icon(
            painter = painterResource(id = R.drawable.ic_my_card_dark_blue_arrow_down),
            contentDescription = "activating icon",
            modifier = Modifier
                .height(112.dp)
                .padding(end = 32.dp)
                .align(Alignment.TopEnd)
                .offset(y = (-16).dp),
            tint = Color.White
        )
    }
}
