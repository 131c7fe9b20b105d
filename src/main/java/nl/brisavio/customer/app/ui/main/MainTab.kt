/*
 * Lists the bottom-bar tabs with their root routes and turns a stored ordinal back into a tab.
 */
package nl.brisavio.customer.app.ui.main

/**
 * The tabs of the bottom bar, in bar order. Intents carry a tab as its ordinal (extra
 * "selected_tab"). [route] is the route of the tab's root destination in the main navigation
 * graph.
 */
enum class MainTab(val route: String) {
    /**
     * Entry order fixes the ordinals that intents carry, so reordering changes which tab a stored
     * ordinal opens.
     */
    HOME("home"),
    FOLDER("folders"),
    SEARCH("catalog"),
    CLUB("club"),
    CART("cart");

    companion object {
        /** The tab with this ordinal; null for null or an ordinal outside the range (-1 = none). */
        fun fromOrdinal(ordinal: Int?): MainTab? = ordinal?.let { entries.getOrNull(it) }
    }
}
