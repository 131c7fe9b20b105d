package com.gartetra.aswgandalf.model

/**
 * Insider block (typeCode InsiderComponent).
 * It carries only the common component fields.
 */
class GandalfInsiderComponent : GandalfComponent()
