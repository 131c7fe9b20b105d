package com.gartetra.asw.consumer2.network.model.beautyProfile

/**
 *  HCCurrentColor
 *
 *  User hair color, sent back as one of the possible HCCurrentColorEnum options
 */
data class HCCurrentColor(val value: HCCurrentColorEnum) {
    /**
     * Single-choice answer: multi is always false, since its setter is private and nothing here
     * calls it.
     */
    var multi: Boolean = false
        private set
    val id: String = "hc_current_color"

    fun toBeautyProfile(): BeautyProfile {
        return BeautyProfile(this.id, this.value, this.multi)
    }
}
