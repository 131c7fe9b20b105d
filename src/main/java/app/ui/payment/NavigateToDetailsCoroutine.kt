package app.ui.payment

import androidx.navigation.NavHostController

/**
 * NAVIGATE TO DETAILS COROUTINE
 * ==============================
 * 
 * Navigates to the details screen when gift card info is present.
 */
internal fun navigateToDetailsOnGiftCardInfo(
    uiState: PaymentUiState,
    navController: NavHostController,
) {
    // Navigates on every call while giftCardInfo is non-null, so repeated calls can push DETAILS
    // more than once.
    if (uiState.giftCardInfo != null) {
        navController.navigate("DETAILS")
    }
}
