/*
 * Holds a profile's nullable current and chosen color, plus the attribute names that
 * BeautyProfileInformation matches to fill them.
 */
package com.gartetra.asw.consumer2.network.model.beautyProfile

data class BeautyProfileHC(
    val currentColor: HCCurrentColor?,
    val chosenColor: HCChosenColor?
) {
    companion object {
        const val HC_CURRENT_COLOR_API_KEY = "hc_current_color"
        const val HC_CHOSEN_COLOR_API_KEY = "hc_chosen_color"
    }
}
