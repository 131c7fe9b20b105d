/*
 * Builds the complete_funnel_step analytics event for the login funnel's final step.
 */
package app.analytics4

import app.analytics2.AnalyticsEvent
import app.navigation.AnalyticsParamValue
import app.navigation.put

class CompleteFunnelStepEvent : AnalyticsEvent("complete_funnel_step") {

    override val parameters: Map<String, AnalyticsParamValue>
        get() = mutableMapOf<String, AnalyticsParamValue>().apply {
            put("funnel_name", "login")
            put("step_name", "complete")
            put("step_number", "complete")
        }

}
