/*
 * Launches the Adyen Drop-in for a ready session and routes its result through the given launcher.
 * LaunchedEffect(Unit) fires once when the composable enters composition, so recompositions with
 * new arguments do not relaunch it.
 */
package app.ui.payment

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import androidx.activity.result.ActivityResultLauncher
import com.adyen.checkout.sessions.core.CheckoutSession
import com.adyen.checkout.sessions.core.SessionModel
import com.adyen.checkout.dropin.DropIn as CheckoutLauncher
import com.adyen.checkout.dropin.DropInConfiguration

@Composable
fun AdyenPaymentComposable(
    checkoutSession: CheckoutSession,
    dropInConfiguration: DropInConfiguration,
    caller: ActivityResultLauncher<SessionModel>,
) {
    val context = LocalContext.current
    LaunchedEffect(Unit) {
        CheckoutLauncher.launch(context, caller, checkoutSession, dropInConfiguration)
    }
}
