/*
 * Logs an information-type title-tap event to FirebaseTracker for a tooltip, using its title, or
 * an empty title when null, with the label "page".
 */
package checkout

import app.analytics.FirebaseTracker
import app.analytics5.TitleTapEvent as AnalyticsEvent
import app.analytics5.AlertType as AnalyticsEventType
import app.ui.common.TooltipModel

object TooltipInfoTracker : (TooltipModel) -> Unit {
    override fun invoke(tooltip: TooltipModel) = sendTooltipInfo(tooltip)

    fun sendTooltipInfo(tooltip: TooltipModel) {
        FirebaseTracker.logEvent(
            AnalyticsEvent(
                tooltip.title ?: "", AnalyticsEventType.INFORMATION,
                "page"
            )
        )
    }
}
