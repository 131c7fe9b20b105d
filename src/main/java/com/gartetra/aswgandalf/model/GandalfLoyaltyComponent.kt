package com.gartetra.aswgandalf.model

/**
 * Loyalty sign-up / member card block (typeCode GandalfLoyaltyComponent); drawn from the user's own state.
 * It carries only the common component fields.
 */
class GandalfLoyaltyComponent : GandalfComponent()
