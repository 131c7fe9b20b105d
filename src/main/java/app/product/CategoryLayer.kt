/*
 * Pairs a navigation category with its tree depth, text color and optional medical-guide colors.
 */
package app.product

import androidx.compose.ui.graphics.Color
import com.gartetra.asw.consumer2.network.model.navigation.NavigationCategoryHierarchy

data class CategoryLayer(
    val level: Int,
    val navigation: NavigationCategoryHierarchy,
    val color: Color,
    val medicalState: CategoryColors?
)
