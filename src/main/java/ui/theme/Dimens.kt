package ui.theme

import b2.h_2

private val medium: Float = h_2.m(4f)
private val small: Float = h_2.m(8f)
private val extraSmall: Float = h_2.m(16f)
private val dimenScreenWidth: Float = h_2.m(360f)
private val dimenSmallAlt: Float = h_2.m(8f)
private val dimenMediumAlt: Float = h_2.m(16f)
private val dimenLarge: Float = h_2.m(24f)
private val dimenXLarge: Float = h_2.m(32f)
/**
 * getMedium returns the 16f value and getExtraSmall returns the 4f value. Only getSmall returns a
 * field of matching name.
 */
fun getMedium(): Float = extraSmall
fun getSmall(): Float = small
fun getExtraSmall(): Float = medium
