package app.ui.payment

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import session.CheckoutSession
import activity.ResultCaller
import dropin.CheckoutLauncher
import dropin.DropInConfiguration
import payment.PaymentResult

@Composable
fun AdyenPaymentComposable(
    checkoutSession: CheckoutSession,
    dropInConfiguration: DropInConfiguration,
    caller: ResultCaller<PaymentResult>,
) {
    val context = LocalContext.current
    // The Unit key runs the launch once per entry into composition. Recomposition does not
    // relaunch checkout, but leaving and re-entering composition does.
    LaunchedEffect(Unit) {
        CheckoutLauncher.launch(context, caller, checkoutSession, dropInConfiguration)
    }
}
