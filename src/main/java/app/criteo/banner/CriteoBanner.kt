/*
 * Shows a clickable banner image and reports retail-media analytics for it. When at least the
 * tracker's threshold of 50 is visible, it logs a promotion event and, one second later, passes
 * the beacon detail and view id to onViewBeacon. Leaving view cancels that pending work, so a
 * banner scrolled away within the second sends no view beacon. A click requests the beacon's
 * refresh URL, logs a promotion event and then calls onClick.
 */
package app.criteo.banner

import android.net.Uri
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import app.analytics.FirebaseTracker
import app.compose.support.clickableRippleEffect
import app.compose.support.visibilityTracker
import app.promotion.CartPromotion2
import app.promotion.HomePromotion
import app.ui.common.asyncImage
import app.ui.image.imageModel
import com.gartetra.criteo.model.CriteoPlacementDetail
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import nl.brisavio.customer.app.core.DeepLinkRouter
import nl.brisavio.customer.app.core.KVApp

@Composable
fun CriteoBanner(
    modifier: Modifier = Modifier,
    pageName: String,
    url: String,
    index: Int,
    beacon: CriteoBeacon? = null,
    onClick: () -> Unit,
    onViewBeacon: (CriteoPlacementDetail, String) -> Unit
) {
    var visibilityStatus by remember { mutableStateOf(false) }
    // Pending view work is attached to this job so the hidden branch can cancel it; a cancelled
    // job cannot start new children, so it is replaced.
    var job by remember { mutableStateOf(SupervisorJob()) }
    val coroutineScope = rememberCoroutineScope()
    val genericController = remember { KVApp.apis.genericController }

    val format = beacon?.detail?.format?.rawValue
    // A null or blank resolved URL gives null here, so the promotion id below is also null.
    val cleanUrl = DeepLinkRouter.resolveUrl(url)?.takeIf { it.isNotBlank() }
    // For a resolved URL ending in "/p/123", the id is "123".
    val id = cleanUrl?.let { Uri.parse(it) }?.lastPathSegment
    // Restarts on each visibility change, choosing between starting and cancelling the view work.
    LaunchedEffect(visibilityStatus) {
        if (visibilityStatus) {
            coroutineScope.launch(job) {
                // The creative name counts from one: index 0 with format "x" gives
                // "c1_retailmedia_x_1"; a null format prints as "null".
                FirebaseTracker.logEvent(
                    CartPromotion2(
                        promotionName = "$pageName | retailmedia",
                        promotionType = format,
                        promotionId = id,
                        creativeName = "c1_retailmedia_${format}_${index + 1}"
                    )
                )
                delay(1000)
                // The beacon is sent only when both the detail and the view id exist.
                beacon?.detail?.let { detail ->
                    beacon.viewId?.let { viewId -> onViewBeacon(detail, viewId) }
                }
            }
        } else {
            job.cancel()
            //  Reset a new Job when not in use
            job = SupervisorJob()
        }
    }

    // The refresh request runs in the composition scope, not the view job, so scrolling away does
    // not cancel it.
    val onClickWithAnalytics = {
        coroutineScope.launch { beacon?.refreshUrl?.let { genericController.genericGet(it) } }
        FirebaseTracker.logEvent(
            HomePromotion(
                promotionName = "$pageName | retailmedia",
                promotionType = format,
                promotionId = id,
                creativeName = "c1_retailmedia_${format}_${index + 1}"
            )
        )
        onClick()
    }
    Box(
        modifier =
            modifier
                .visibilityTracker(threshold = 50, onVisible = { visibilityStatus = it })
                .clickableRippleEffect(onClick = onClickWithAnalytics),
        contentAlignment = Alignment.Center
    ) {
        // The image loads from the raw url, not the resolved one.
        asyncImage(imageModel(url), modifier = Modifier.fillMaxWidth(), contentScale = ContentScale.Fit)
    }
}
