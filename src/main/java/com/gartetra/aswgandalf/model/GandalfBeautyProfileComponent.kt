package com.gartetra.aswgandalf.model

/**
 * Beauty profile block (typeCode BeautyProfileComponent).
 * It carries only the common component fields.
 */
class GandalfBeautyProfileComponent : GandalfComponent()
