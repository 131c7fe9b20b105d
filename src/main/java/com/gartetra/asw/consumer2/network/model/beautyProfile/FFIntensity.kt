/*
 * Wraps one intensity enum value as a single-choice BeautyProfile with id ff_intensity.
 */
package com.gartetra.asw.consumer2.network.model.beautyProfile

data class FFIntensity(
    val value: FFIntensityEnum
) {
    var multi: Boolean = false
        private set
    val id: String = "ff_intensity"
    fun toBeautyProfile(): BeautyProfile = BeautyProfile(
        id, value, multi
    )
}
