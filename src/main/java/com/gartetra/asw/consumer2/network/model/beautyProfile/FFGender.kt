/*
 * Wraps one gender enum value as a single-choice BeautyProfile with id ff_gender.
 */
package com.gartetra.asw.consumer2.network.model.beautyProfile

data class FFGender(
    val value: FFGenderEnum
) {
    var multi: Boolean = false
        private set
    val id: String = "ff_gender"
    fun toBeautyProfile(): BeautyProfile = BeautyProfile(
        id, value, multi
    )
}
