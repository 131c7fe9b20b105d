/*
 * Shows a product recall in a modal bottom sheet: a large banner for the component, a divider,
 * then the linked document in a PDF viewer, sent with the WebView cookies stored for that URL.
 * Dismissing the sheet logs an analytics event before calling onDismiss. If the component has no
 * localized link, or normalization gives null, the sheet shows only the banner and divider.
 */
package app.home

import android.webkit.CookieManager
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.analytics5.AlertType as Severity
import app.analytics5.ClickableContentEvent as AnalyticsEvent
import app.analytics.FirebaseTracker
import androidx.compose.material3.HorizontalDivider as Divider
import app.ui.common.KVPDFViewer
import app.ui.common.ModalBottomSheet as modalBottomSheet
import com.gartetra.aswgandalf.model.GandalfProductRecallComponent
import nl.brisavio.customer.R
import nl.brisavio.customer.app.core.DeepLinkRouter
import ui.gandalf.composable.ProductRecallBanner as showProductRecallBanner

@OptIn(ExperimentalMaterial3Api::class)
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
                    contentName = "product_recall - ${component.text}",
                    clickText = null,
                    contentType = Severity.WARNING,
                    location = "page"
                )
            )
            onDismiss()
        },
        headerIcon = painterResource(R.drawable.ic_close),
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
                isLarge = true,
            )
            Divider()

            // A missing localized URL and a null normalization result both end the Column block
            // early, so no viewer is composed.
            val url = DeepLinkRouter.normalizeUrl(
                component.link?.localizedUrl ?: return@Column
            ) ?: return@Column
            // The cookie is read for the normalized URL rather than the raw link, so it matches
            // the address the viewer loads.
            val cookie = CookieManager.getInstance().getCookie(url)

            KVPDFViewer(
                modifier = Modifier.fillMaxWidth().weight(1f),
                url = url,
                cookie = cookie
            )
        }
    }
}
