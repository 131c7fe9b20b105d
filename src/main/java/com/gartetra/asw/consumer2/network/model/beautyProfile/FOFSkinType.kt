/*
 * Wraps one skin type enum value as a single-choice BeautyProfile with id fof_skintype.
 */
package com.gartetra.asw.consumer2.network.model.beautyProfile

data class FOFSkinType(
    val value: FOFSkinTypeEnum
) {
    var multi: Boolean = false
        private set
    val id: String = "fof_skintype"
    fun toBeautyProfile(): BeautyProfile = BeautyProfile(
        id, value, multi
    )
}
