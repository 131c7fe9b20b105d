package com.gartetra.aswgandalf.model

/**
 * Navigation tab holding a product carousel (typeCode NavigationTabWithProductCarouselComponent).
 * It carries only the common component fields.
 */
class GandalfNavigationTabWithProductCarouselComponent : GandalfComponent()
