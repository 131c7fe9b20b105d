package com.gartetra.aswgandalf.model

/**
 * Nearest-store block (typeCode GandalfStoreLocatorComponent); drawn from the device location and the stores list.
 * It carries only the common component fields.
 */
class GandalfStoreLocatorComponent : GandalfComponent()
