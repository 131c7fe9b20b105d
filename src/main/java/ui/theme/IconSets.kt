/*
 * Builds three Compose font families and exposes them under many alias names so call sites can ask
 * for a family by role. Private top-level vals hold the families, top-level getters return them,
 * and IconSets members either call those getters by qualified name or read other members, so every
 * alias for a role yields the same instance. The default family is the primary one.
 */
package ui.theme

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Phone
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight

/**
 * Compose picks among these entries by the requested weight and style, so SemiBold or italic text
 * in this family uses the matching entry.
 */
private val primaryIcons: FontFamily = FontFamily(Font(2131230722, FontWeight.SemiBold), Font(2131230723, style = FontStyle.Italic), Font(2131230724))
private val secondaryIcons: FontFamily = FontFamily(Font(2131230726), Font(2131230725, FontWeight.Bold))
private val tertiaryIcons: FontFamily = FontFamily(Font(2131230721), Font(2131230720, FontWeight.Bold))
/**
 * Same instance as primaryIcons, so every default, body or font-family alias below renders with
 * the primary fonts.
 */
private val defaultIcons: FontFamily = primaryIcons
fun getPrimaryIcons(): FontFamily = primaryIcons
fun getDefaultIcons(): FontFamily = defaultIcons
fun getSecondaryIcons(): FontFamily = secondaryIcons
/**
 * The font families as the screens read them, by role. Members named after a role (heading, body,
 * number) return one of the three families above; the getters keep the shared default reference.
 */
object IconSets {
    /**
     * The property getter would otherwise compile to getPrimaryIcons and clash with the member
     * function of that name two lines down.
     */
    @get:JvmName("primaryIconsFamily") val primaryIcons: FontFamily get() = ui.theme.getPrimaryIcons()
    fun primaryIcons(): FontFamily = ui.theme.getPrimaryIcons()
    /**
     * The package qualifier is required, since an unqualified call here resolves to this member
     * and recurses forever.
     */
    fun getPrimaryIcons(): FontFamily = ui.theme.getPrimaryIcons()
    @get:JvmName("defaultIconsFamily") val defaultIcons: FontFamily get() = ui.theme.getDefaultIcons()
    fun defaultIcons(): FontFamily = ui.theme.getDefaultIcons()
    fun getDefaultIcons(): FontFamily = ui.theme.getDefaultIcons()
    /**
     * Needs no JvmName because the object declares no getSecondaryIcons function.
     */
    val secondaryIcons: FontFamily get() = ui.theme.getSecondaryIcons()
    fun secondaryIcons(): FontFamily = ui.theme.getSecondaryIcons()
    @get:JvmName("primaryIconsUpper") val PrimaryIcons: FontFamily get() = primaryIcons
    val SemiBold: FontFamily get() = primaryIcons
    val primary: FontFamily get() = primaryIcons
    fun primary(): FontFamily = primaryIcons
    val fontFamily: FontFamily get() = defaultIcons
    fun fontFamily(): FontFamily = defaultIcons
    val fontFamilies: FontFamily get() = defaultIcons
    val default: FontFamily get() = defaultIcons
    fun defaultFont(): FontFamily = defaultIcons
    fun family(): FontFamily = defaultIcons
    fun textFamily(): FontFamily = defaultIcons
    fun primaryFamily(): FontFamily = primaryIcons
    fun appFontFamily(): FontFamily = defaultIcons
    fun iconFontFamily(): FontFamily = defaultIcons
    val body: FontFamily get() = defaultIcons
    fun body(): FontFamily = defaultIcons
    val secondary: FontFamily get() = secondaryIcons
    fun secondary(): FontFamily = secondaryIcons
    val title: FontFamily get() = secondaryIcons
    val heading: FontFamily get() = secondaryIcons
    fun getHeadingFontFamily(): FontFamily = secondaryIcons
    val headingFont: FontFamily get() = secondaryIcons
    val headlineFont: FontFamily get() = secondaryIcons
    fun display(): FontFamily = secondaryIcons
    fun buttonFamily(): FontFamily = secondaryIcons
    /**
     * No member shadows tertiaryIcons, so this reads the private top-level family directly.
     */
    val numberFont: FontFamily get() = tertiaryIcons
    fun detail(): FontFamily = tertiaryIcons
    /**
     * Returns a drawable id from the app resources, not a font family.
     */
    val ic_close: Int get() = app.R.drawable.ic_close
    val Phone: ImageVector get() = Icons.Filled.Phone

    object Fonts {
        val light: FontFamily get() = tertiaryIcons
    }
}
