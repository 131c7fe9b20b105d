/*
 * Builds a main-menu navigation analytics event whose name embeds the level, e.g. level 2 gives
 * "main_menu_level2", with type and click-text parameters.
 */
package analytics.events

import app.analytics2.AnalyticsEvent
import app.navigation.AnalyticsParamValue
import app.navigation.AnalyticsParams
import java.util.Locale

/**
 * Navigation click in the main menu at the given [level].
 */
class NavigationAnalyticsEvent(private val level: Int, private val clickText: String?) :
    AnalyticsEvent("main_menu_level$level") {

    override val parameters: MutableMap<String, AnalyticsParamValue>
        get() = LinkedHashMap<String, AnalyticsParamValue>().apply {
            AnalyticsParams.put(this, "event_type", "navigation")
            // Locale.ROOT keeps lowercasing independent of the device locale.
            AnalyticsParams.put(this, "click_text", clickText?.lowercase(Locale.ROOT))
        }
}
