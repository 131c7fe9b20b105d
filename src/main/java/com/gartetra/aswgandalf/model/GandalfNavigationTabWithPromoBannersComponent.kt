package com.gartetra.aswgandalf.model

/**
 * Navigation tab holding promo banners (typeCode NavigationTabWithPromoBannersComponent).
 * It carries only the common component fields.
 */
class GandalfNavigationTabWithPromoBannersComponent : GandalfComponent()
