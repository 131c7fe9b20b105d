/*
 * Wraps five optional campaign fields in an analytics event named campaign_details. The getter
 * rebuilds the parameter map from those fields on every read of parameters.
 */
package app.analytics3

import app.analytics2.AnalyticsEvent
import app.navigation.AnalyticsParamValue
import app.navigation.putParam

class CampaignDetails(
    private val campaign: String?,
    private val content: String?,
    private val medium: String?,
    private val source: String?,
    private val term: String?
) : AnalyticsEvent("campaign_details") {
    override val parameters get(): Map<String, AnalyticsParamValue> {
        return buildMap {
            putParam("campaign", campaign)
            putParam("content", content)
            putParam("medium", medium)
            putParam("source", source)
            putParam("term", term)
        }
    }
}
