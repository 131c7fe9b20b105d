/*
 * Navigation hierarchy of the shop tab, plus a flag marking a running load.
 */
package app.repository

import com.gartetra.asw.consumer2.network.model.navigation.NavigationCategoryHierarchy

data class NavigationState(
    val navigation: NavigationCategoryHierarchy? = null,
    val isInProgress: Boolean = false,
)
