/*
 * Pairs one skin concern with an active flag and converts both into a multi-choice BeautyProfile
 * with id fof_skinconcerns.
 */
package com.gartetra.asw.consumer2.network.model.beautyProfile

data class FOFSkinConcern(
    val active: Boolean,
    val value: FOFSkinConcernEnum
) {
    val multi: Boolean = true
    val id: String = "fof_skinconcerns"
    fun toBeautyProfile(): BeautyProfile = BeautyProfile(
        id, value, multi, active
    )
}
