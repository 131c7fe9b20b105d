/*
 * Renders the checkout host destination. Invoking it draws CheckoutHostScreen full size on a white
 * background with the stored callbacks passed through unchanged. Both back and navigate-up are
 * bound to popping the nav controller's back stack, and onEntered is called once after the
 * destination composes.
 */
package app.ui.cart

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.navigation.NavBackStackEntry
import checkout.CheckoutHostScreen
import androidx.compose.ui.graphics.Color
import androidx.navigation.NavHostController
import androidx.navigation.NavGraph

internal class CartHostSheetContent(
  private val navController: NavHostController,
  private val graph: NavGraph,
  private val onSheetClosed: () -> Unit,
  private val onRetry: (String) -> Unit,
  private val onOpenUrl: () -> Unit,
  private val onCheckoutNavigate: () -> Unit,
  private val onSheetAction: () -> Unit,
  private val onRefresh: () -> Unit,
  private val onDismissRestore: (String) -> Unit,
  private val onEntered: () -> Unit,
) {
  @Composable
  operator fun invoke(
    scope: AnimatedContentScope,
    it: NavBackStackEntry,
  ) {
    val modifier = Modifier.background(Color.White).fillMaxSize()
    // onBack and onNavigateUp share one popBackStack reference, so they behave the same way.
    CheckoutHostScreen(
      modifier = modifier,
      graph = graph,
      navController = navController,
      onBack = navController::popBackStack,
      onSheetClosed = onSheetClosed,
      onRetry = onRetry,
      onOpenUrl = onOpenUrl,
      onCheckoutNavigate = onCheckoutNavigate,
      onSheetAction = onSheetAction,
      onRefresh = onRefresh,
      onDismissRestore = onDismissRestore,
      onNavigateUp = navController::popBackStack,
    )
    // Runs once when this destination enters the composition.
    LaunchedEffect(key1 = Unit) {
      // Because of the Unit key, recomposition does not repeat this call, but leaving and
      // re-entering the destination calls it again.
      onEntered()
    }
  }
}
