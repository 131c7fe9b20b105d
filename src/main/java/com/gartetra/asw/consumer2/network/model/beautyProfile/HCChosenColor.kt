/*
 * Wraps one chosen color enum value as a single-choice BeautyProfile with id hc_chosen_color.
 */
package com.gartetra.asw.consumer2.network.model.beautyProfile

data class HCChosenColor(
    val value: HCChosenColorEnum
) {
    var multi: Boolean = false
        private set
    val id: String = "hc_chosen_color"
    fun toBeautyProfile(): BeautyProfile = BeautyProfile(
        id, value, multi
    )
}
