/*
 * Shows a modal bottom sheet with forgotten-email content while visible is true, wiring its
 * actions to the deep-link router, the phone dialer and the sheet's hide callback. The customer
 * service number is read from app config and reused for both the shown number and the dial action.
 */
package app.ui.changepassword

import android.app.Activity
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import app.ext.dialPhoneNumber
import app.ui.common.ModalBottomSheet as modalBottomSheet
import config.ConfigKey
import registration.steps.ForgottenEmailScreen as ForgottenEmailContent
import nl.brisavio.customer.app.core.DeepLinkRouter
import nl.brisavio.customer.app.core.KVApp
import org.koin.compose.koinInject

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HelpdeskBottomSheet(
    visible: Boolean,
    onDismiss: () -> Unit,
) {
    val router = koinInject<DeepLinkRouter>()
    // The as? cast gives null when the context is not an Activity, and that nullable value goes to
    // both the router and the dialer.
    val activity = LocalContext.current as? Activity
    // remember without keys reads the config once per composition and keeps that value across
    // recompositions; a null value becomes an empty string below.
    val dialNumber =
        remember {
            KVApp.instance.get().getConfigValue<String>(ConfigKey.CustomerServiceNumber)
        }
    // When visible is false the sheet is not composed at all; if hide is null, onNextClick does
    // nothing.
    if (visible) {
        modalBottomSheet(
            onDismissRequest = onDismiss,
            // hide closes the sheet, when the sheet provides it
            content = { modifier, hide ->
                ForgottenEmailContent(
                    modifier = modifier,
                    phoneNumber = dialNumber.orEmpty(),
                    onSupportClick = {
                        router.openForgottenEmail(activity)
                    },
                    onPhoneClick = {
                        activity.dialPhoneNumber(dialNumber.orEmpty())
                    },
                    onNextClick = { hide?.invoke() },
                )
            },
        )
    }
}
