package com.gartetra.aswgandalf.model

/**
 * Last-order block (typeCode GandalfLastOrderComponent); drawn from the user's orders.
 * It carries only the common component fields.
 */
class GandalfLastOrderComponent : GandalfComponent()
