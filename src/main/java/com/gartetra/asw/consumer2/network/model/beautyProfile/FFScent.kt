/*
 * Pairs one scent with an active flag and converts both into a multi-choice BeautyProfile with id
 * ff_scents.
 */
package com.gartetra.asw.consumer2.network.model.beautyProfile

data class FFScent(
    val active: Boolean,
    val value: FFScentEnum
) {
    val multi: Boolean = true
    val id: String = "ff_scents"
    fun toBeautyProfile(): BeautyProfile = BeautyProfile(
        id, value, multi, active
    )
}
