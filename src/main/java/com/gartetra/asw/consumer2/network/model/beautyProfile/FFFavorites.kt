/*
 * Wraps a list of strings as a single-choice BeautyProfile with id ff_favorites, the values joined
 * by commas.
 */
package com.gartetra.asw.consumer2.network.model.beautyProfile

data class FFFavorites(
    val value: List<String>
) {
    var multi: Boolean = false
        private set
    val id: String = "ff_favorites"
    fun toBeautyProfile(): BeautyProfile = BeautyProfile(
        id, value.joinToString(","), multi
    )

}
