package ui.theme

import S1.B_2
import S1.l_2
import S1.m_2
import S1.q_2
import S1.w_2

private val primaryIcons: l_2 = m_2.a(q_2.b(2131230722, B_2.b.c(), 0, 0, 12, null), q_2.b(2131230723, null, w_2.b.a(), 0, 10, null), q_2.b(2131230724, null, 0, 0, 14, null))
private val secondaryIcons: l_2 = m_2.a(q_2.b(2131230726, null, 0, 0, 14, null), q_2.b(2131230725, B_2.b.b(), 0, 0, 12, null))
private val tertiaryIcons: l_2 = m_2.a(q_2.b(2131230721, null, 0, 0, 14, null), q_2.b(2131230720, B_2.b.b(), 0, 0, 12, null))
/**
 * defaultIcons is the same reference as primaryIcons. getDefaultIcons and getPrimaryIcons
 * therefore return one shared object.
 */
private val defaultIcons: l_2 = primaryIcons
fun getPrimaryIcons(): l_2 = primaryIcons
fun getDefaultIcons(): l_2 = defaultIcons
fun getSecondaryIcons(): l_2 = secondaryIcons
