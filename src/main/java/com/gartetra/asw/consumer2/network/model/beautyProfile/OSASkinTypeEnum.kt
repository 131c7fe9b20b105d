package com.gartetra.asw.consumer2.network.model.beautyProfile

/**
 *  OSASkinTypeEnum
 *
 *  Possible values for the OSASkinType answer
 */
enum class OSASkinTypeEnum {
    /**
     * An OSASkinType answer holds exactly one of these.
     */
    normal,
    dry,
    oily,
    sensitive,
    combination
}
