/*
 * Wraps one skin tone enum value as a single-choice BeautyProfile with id fof_skintone.
 */
package com.gartetra.asw.consumer2.network.model.beautyProfile

data class FOFSkinTone(
    val value: FOFSkinToneEnum
) {
    var multi: Boolean = false
        private set
    val id: String = "fof_skintone"
    fun toBeautyProfile(): BeautyProfile = BeautyProfile(
        id, value, multi
    )
}
