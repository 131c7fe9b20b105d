/*
 * Turns each link type, and Rating, into a LinkEvent whose name identifies the link kind; web,
 * mail and map links add their location, and named links add their name.
 */
package app.links.events

import app.analytics2.AnalyticsEvent
import app.links.BrowserLink
import app.links.DeepLink
import app.links.MailLink
import app.links.MapLink
import app.links.NamedLink
import app.links.ShareLink
import app.links.StoreLink
import app.links.TelLink
import app.links.WebLink
import app.navigation.AnalyticsParamValue
import app.navigation.putParam
import app.rating.Rating

/**
 * Analytics event named [name] with the given string parameters; null values are left out.
 */
class LinkEvent(
    name: String,
    private vararg val params: Pair<String, String?>
) : AnalyticsEvent(name) {
    /**
     * This is a getter, so every read builds a new map from params, and when a key repeats the
     * later pair wins.
     */
    override val parameters: Map<String, AnalyticsParamValue>
        get() = mutableMapOf<String, AnalyticsParamValue>().apply {
            // putParam skips nulls, so a WebLink with a null location yields web_link with no
            // parameters.
            params.forEach { (key, value) -> putParam(key, value) }
        }
}

fun NamedLink.toEvent() = LinkEvent("named_link", "name" to name)

fun WebLink.toEvent() = LinkEvent("web_link", "location" to location)

fun MailLink.toEvent() = LinkEvent("mail_link", "location" to location)

fun TelLink.toEvent() = LinkEvent("tel_link")

fun MapLink.toEvent() = LinkEvent("map_link", "location" to location)

// StoreLink and DeepLink keep their location private, so their events carry no parameters.
fun StoreLink.toEvent() = LinkEvent("store_link")

fun DeepLink.toEvent() = LinkEvent("deep_link")

fun BrowserLink.toEvent() = LinkEvent("browser_link")

fun ShareLink.toEvent() = LinkEvent("share_link")

fun Rating.toEvent() = LinkEvent("rating")
