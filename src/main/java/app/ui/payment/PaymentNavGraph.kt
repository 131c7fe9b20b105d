/*
 * Registers three gift card destinations on a caller's NavGraphBuilder: manual code entry,
 * scanning and card details. The constructor holds the callbacks and shared state that the
 * destinations use, so buildGraph must run while the graph is built. Each destination passes a
 * color to setColorState when composed. Manual entry and scanning both report codes through
 * onCodeChanged, and the details screen hides the popup through popupVisible.
 */
package app.ui.payment

import kotlinx.coroutines.Job
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavOptions
import androidx.navigation.compose.composable
import app.enrollment.AddCardScreen
import com.gartetra.asw.consumer2.network.model.order.GiftCard

internal class PaymentNavGraph(
    private val onCodeChanged: (String) -> Unit,
    private val colorState: MutableState<Color>,
    private val navController: NavController,
    private val uiState: PaymentUiState,
    private val onDismiss: (() -> Job)?,
    private val onGiftCardSelected: (GiftCard) -> Unit,
    private val popupVisible: MutableState<Boolean>
) {
    fun buildGraph(navGraphBuilder: NavGraphBuilder) {
        navGraphBuilder.composable("MANUAL_ADD") { backstackEntry ->
            setColorState(colorState, Color.Unspecified)
            // Going to the scanner pushes SCAN on top of MANUAL_ADD, so back returns here.
            GiftCardManualAddComposable(
                modifier = Modifier.fillMaxWidth(),
                onCodeChanged = onCodeChanged,
                onGoToScan = { navController.navigate("SCAN") },
                onClearErrors = {}
            )
        }
        navGraphBuilder.composable("DETAILS") { backstackEntry ->
            setColorState(colorState, Color.Unspecified)
            // Nothing is drawn while giftCardInfo is null, so this route stays blank until uiState
            // holds a card.
            uiState.giftCardInfo?.let { giftCard ->
                GiftCardDetailsComposable(
                    modifier = Modifier
                        .padding(horizontal = 16.dp)
                        .fillMaxWidth(),
                    giftCardDetails = giftCard,
                    onAddToCart = {
                        onGiftCardSelected(giftCard)
                        popupVisible.setVisibility(false)
                    },
                    onAbort = {
                        popupVisible.setVisibility(false)
                        onDismiss?.invoke()
                    }
                )
            }
        }
        // This route uses White where the others use Unspecified, matching the scanner's white
        // background.
        navGraphBuilder.composable("SCAN") { backstackEntry ->
            setColorState(colorState, Color.White)
            // Starting from MANUAL_ADD, SCAN, manual input pops SCAN inclusively and pushes
            // MANUAL_ADD, leaving MANUAL_ADD, MANUAL_ADD.
            AddCardScreen(
                modifier = Modifier
                    .background(Color.White)
                    .fillMaxWidth(),
                onScanDone = onCodeChanged,
                // Leaving the scanner removes it from the back stack
                onManualInput = {
                    navController.navigate(
                        "MANUAL_ADD",
                        NavOptions.Builder().setPopUpTo("SCAN", true).build()
                    )
                },
                onClearError = {}
            )
        }
    }
}
