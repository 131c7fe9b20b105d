/*
 * The full TopBar with account shown and back hidden, so the back callback stays empty.
 */
package topbar

import androidx.compose.runtime.Composable

/** The club page top bar: logo and account button, no back button. */
@Composable
fun TopBar(onAccountClick: () -> Unit) {
    TopBar(showAccount = true, showBack = false, onAccountClick = onAccountClick, onBackClick = {})
}
