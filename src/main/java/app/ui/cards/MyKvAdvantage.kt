package app.ui.cards

/**
 * Labels are nullable Int values passed straight to ListItemLabels; null leaves that label unset.
 */
data class MyKvAdvantage(
    override val title: Int? = null,
    override val subtitle: Int? = null,
    override val endIcon: Int? = null
) : ListItemLabels(title, subtitle, endIcon)

/** The name the account and club view models build their advantage lists with. */
typealias Advantage = MyKvAdvantage
