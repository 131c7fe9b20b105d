package app.utm

import app.common.ListItem

/** UTM values of an opened campaign link (EventMapper -> campaign_details). */
class UtmSource(
    val campaign: String?,
    val content: String?,
    val medium: String?,
    val source: String?,
    val term: String?
) : ListItem()
