/*
 * Converts a UtmSource into a CampaignDetails event, passing its five fields in constructor order.
 */
package app.analytics3

import app.utm.UtmSource

fun UtmSource.toCampaignDetails(): CampaignDetails {
    return CampaignDetails(campaign, content, medium, source, term)
}
