package app.ui.cards

/**
 * Same shape as MyKvAdvantage but a separate type, so the two lists cannot be mixed.
 */
data class MyKvTorteNiaAdvantages(
    override val title: Int? = null,
    override val subtitle: Int? = null,
    override val endIcon: Int? = null
) : ListItemLabels(title, subtitle, endIcon)

/** The name the club view model builds its baby club advantage list with. */
typealias TorteNiaAdvantage = MyKvTorteNiaAdvantages
