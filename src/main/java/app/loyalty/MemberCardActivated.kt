package app.loyalty

import app.common.ListItem

/** Analytics item: a loyalty member card was activated (logged at a digital-card sign-up). */
class MemberCardActivated : ListItem()
