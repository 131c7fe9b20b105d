package app.ui.changepassword

import android.app.Activity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import components.modalBottomSheet
import config.ConfigKey
import helpdesk.ForgottenEmailContent
import nl.brisavio.customer.app.core.DeepLinkRouter
import nl.brisavio.customer.app.core.KVApp
import nl.brisavio.customer.utils.PhoneUtils
import org.koin.compose.koinInject

@Composable
fun HelpdeskBottomSheet(
    visible: Boolean,
    onDismiss: () -> Unit,
) {
    val router = koinInject<DeepLinkRouter>()
    // Null when the context is not an Activity; that null is passed on unchanged to the router and
    // the dialler.
    val activity = LocalContext.current as? Activity
    val dialNumber =
        remember {
            // Read once per composition lifetime; the cast to nullable String gives null when the
            // key has no value.
            KVApp.instance.get().getConfigValue(ConfigKey.CustomerServiceNumber) as String?
        }
    // The sheet is composed only while visible, so hiding it removes its content entirely.
    if (visible) {
        modalBottomSheet(
            onDismissRequest = onDismiss,
            // hide closes the sheet, when the sheet provides it
            content = { modifier, hide ->
                ForgottenEmailContent(
                    modifier = modifier,
                    phoneNumber = dialNumber.orEmpty(),
                    onForgottenEmailClick = {
                        router.openForgottenEmail(activity)
                    },
                    onCallClick = {
                        PhoneUtils.dial(activity, dialNumber)
                    },
                    onCloseClick = { hide?.invoke() },
                )
            },
        )
    }
}
