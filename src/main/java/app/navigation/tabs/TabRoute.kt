/*
 * Maps each MainTab value to the navigation route string used to open that tab.
 */
package app.navigation.tabs

import app.common.ListItem
import nl.brisavio.customer.app.ui.main.MainTab

class TabRoute(
    tab: MainTab
) : ListItem() {
    val route = when (tab) {
        MainTab.HOME -> "homepage"
        MainTab.FOLDER -> "promotion"
        MainTab.SEARCH -> "products"
        MainTab.CLUB -> "account"
        MainTab.CART -> "cart"
    }
}
