package com.gartetra.asw.consumer2.network.model.beautyProfile

/**
 *  OSASkinConcern
 *
 *  User skin concerns, sent back as options from OSASkinConcernEnum
 */
data class OSASkinConcern(val active: Boolean, val value: OSASkinConcernEnum) {
    val id: String = "osa_skinconcerns"
    /**
     * Multi-select answer, so active is passed on to say whether this concern is selected.
     */
    val multi: Boolean = true

    fun toBeautyProfile(): BeautyProfile {
        return BeautyProfile(this.id, this.value, this.multi, this.active)
    }
}
