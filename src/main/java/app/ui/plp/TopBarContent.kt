/*
 * Draws the app toolbar with an unspecified background color and places the onBack control
 * according to headerState.isModal.
 */
package app.ui.plp

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import app.ui.common.AppToolbar
import app.ui.common.ToolbarItem
import androidx.compose.ui.res.painterResource
import app.ui.plp.ProductListViewModel.ProductListHeaderUiState
import nl.brisavio.customer.R

internal class TopBarContent(
    private val onBack: () -> Unit,
    private val headerState: ProductListHeaderUiState,
) {
    @Composable
    fun Content(content : (@Composable () -> Unit)?) {
        val primaryUiHelper = Color.Unspecified
        // If isModal is true, the actions list holds one menu-icon item that calls onBack and
        // backAction is null. If it is false, takeIf turns the list into null and onBack becomes
        // the back action. Either way, onBack is reachable from exactly one control.
        AppToolbar(
            backgroundColor = primaryUiHelper,
            actions = listOf(
                ToolbarItem(
                    icon = painterResource(id = R.drawable.ic_menu),
                    action = { onBack() })
            ).takeIf { headerState.isModal },
            backAction = if (!headerState.isModal) onBack else null
        )
    }
}
