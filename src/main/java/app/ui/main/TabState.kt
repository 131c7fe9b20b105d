/*
 * Holds the currently selected main tab; null when none is selected.
 */
package app.ui.main

import nl.brisavio.customer.app.ui.main.MainTab

data class TabState(
    val currentTab: MainTab? = null
)
