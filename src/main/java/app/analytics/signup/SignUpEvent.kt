package app.analytics.signup

import app.common.ListItem

/** Analytics item: a subscription (program [type]) was switched on at [location]. No EventMapper mapping yet. */
class SignUpEvent(val type: String, val location: String) : ListItem()
