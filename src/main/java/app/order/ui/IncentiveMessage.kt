package app.order.ui

/** A cart incentive (e.g. free shipping) message: its title and its lines joined. */
data class IncentiveMessage(
    val title: String? = null,
    val message: String? = null
)
