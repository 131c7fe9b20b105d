package com.gartetra.asw.consumer2.network.model.beautyProfile

/**
 *  OSASkinRoutine
 *
 *  User skin routine, sent back as one of the possible `values` from OSASkinRoutineEnum
 */
data class OSASkinRoutine(val value: OSASkinRoutineEnum) {
    /**
     * Single-choice answer; multi stays false because only this class can set it and it never
     * does.
     */
    var multi: Boolean = false
        private set
    val id: String = "osa_skincareroutine"

    fun toBeautyProfile(): BeautyProfile {
        return BeautyProfile(this.id, this.value, this.multi)
    }
}
