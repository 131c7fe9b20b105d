package app.home

import android.webkit.CookieManager
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.analytics.AnalyticsEvent
import app.analytics.Severity
import app.analytics.FirebaseTracker
import app.ui.common.Divider
import app.ui.common.KVPDFViewer
import app.ui.common.modalBottomSheet
import com.gartetra.aswgandalf.model.GandalfProductRecallComponent
import nl.brisavio.customer.R
import nl.brisavio.customer.app.core.DeepLinkRouter
import ui.gandalf.composable.showProductRecallBanner

/**
 * Bottom sheet showing a product recall banner and, when the component has a usable link, its PDF.
 */
@Composable
fun ProductRecallSheet(
    component: GandalfProductRecallComponent,
    onDismiss: () -> Unit
) {
    modalBottomSheet(
        modifier = Modifier.statusBarsPadding(),
        onDismissRequest = {
            FirebaseTracker.logEvent(
                AnalyticsEvent(
                    name = "product_recall - ${component.text}",
                    severity = Severity.WARNING,
                    screenName = "page"
                )
            )
            onDismiss()
        },
        navIcon = painterResource(R.drawable.ic_close),
    ) { modifier, _ ->
        Column(
            modifier = modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            showProductRecallBanner(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp),
                component = component,
                showIcon = true,
            )
            Divider()

            // With no link, or a link that normalizeUrl turns into null, the column ends after the
            // banner and divider, so the sheet shows no PDF viewer.
            val url = DeepLinkRouter.normalizeUrl(
                component.link?.localizedUrl ?: return@Column
            ) ?: return@Column
            // Cookies stored for this URL are read here; the result may be null when none exist,
            // and is passed on as cookieUrl.
            val cookie = CookieManager.getInstance().getCookie(url)

            KVPDFViewer(
                modifier = Modifier.fillMaxWidth().weight(1f),
                url = url,
                cookieUrl = cookie
            )
        }
    }
}
