/*
 * Groups the FOF skin concerns, tone and type, each of which may be null, with the string key that
 * names each of the three.
 */
package com.gartetra.asw.consumer2.network.model.beautyProfile

data class BeautyProfileFOF (
    val skinConcerns : List<FOFSkinConcern>?,
    val skinTone : FOFSkinTone?,
    val skinType : FOFSkinType?
){
    companion object {
        const val FOF_SKIN_CONCERNS_API_KEY = "fof_skinconcerns"
        const val FOF_SKIN_TONE_API_KEY = "fof_skintone"
        const val FOF_SKIN_TYPE_API_KEY = "fof_skintype"
    }
}
