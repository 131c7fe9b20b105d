package app.account

import com.gartetra.aswgandalf.model.GandalfComponent

/** Account/club page block showing the member's points (drawn from the user, no fields of its own). */
class AccountPointsComponent : GandalfComponent()
