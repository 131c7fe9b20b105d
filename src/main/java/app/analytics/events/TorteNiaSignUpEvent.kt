package app.analytics.events

import app.common.ListItem

/** Analytics item: the baby-club subscription (of [type]) was switched on. No EventMapper mapping yet. */
class TorteNiaSignUpEvent(val type: String) : ListItem()
