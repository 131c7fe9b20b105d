package com.gartetra.aswgandalf.model

/**
 * Social links block (typeCode SocialComponent).
 * It carries only the common component fields.
 */
class GandalfSocialComponent : GandalfComponent()
