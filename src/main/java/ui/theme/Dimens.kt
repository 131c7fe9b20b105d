package ui.theme

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

private val medium: Dp = 4.dp
private val small: Dp = 8.dp
private val extraSmall: Dp = 16.dp
private val dimenScreenWidth: Dp = 360.dp
private val dimenSmallAlt: Dp = 8.dp
private val dimenMediumAlt: Dp = 16.dp
private val dimenLarge: Dp = 24.dp
private val dimenXLarge: Dp = 32.dp
/**
 * getMedium returns the 16f value and getExtraSmall returns the 4f value. Only getSmall returns a
 * field of matching name.
 */
fun getMedium(): Dp = extraSmall
fun getSmall(): Dp = small
fun getExtraSmall(): Dp = medium
/**
 * Corner and spacing sizes by role; each member returns the getter of the same name above.
 */
object Dimens {
    val medium: Dp get() = ui.theme.getMedium()
    val small: Dp get() = ui.theme.getSmall()
    val extraSmall: Dp get() = ui.theme.getExtraSmall()
}
