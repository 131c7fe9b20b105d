package com.gartetra.asw.consumer2.network.model.beautyProfile

/**
 *  OSASkinType
 *
 *  User skin type, sent back as one of the possible `values` from OSASkinTypeEnum
 */
data class OSASkinType(val value: OSASkinTypeEnum) {
    /**
     * Single-choice answer; the private setter is never called, so multi stays false.
     */
    var multi = false
        private set
    val id: String = "osa_skintype"
    fun toBeautyProfile(): BeautyProfile {
        return BeautyProfile(this.id, this.value, this.multi)
    }
}
