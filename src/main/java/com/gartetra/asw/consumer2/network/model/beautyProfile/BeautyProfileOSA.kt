/*
 * Describes a beauty profile's OSA section as Gson deserializes it: a skin type, a list of skin
 * concerns, a skincare routine and a set of selfie scores stored as nullable integers. The
 * companion object repeats each JSON key as a constant, so other code can name the same keys
 * without a second literal.
 */
package com.gartetra.asw.consumer2.network.model.beautyProfile

import com.google.gson.annotations.SerializedName

data class BeautyProfileOSA(
  @SerializedName("osa_skintype") val skinType: OSASkinType?,
  @SerializedName("osa_skinconcerns") val skinConcerns: List<OSASkinConcern>?,
  @SerializedName("osa_skincareroutine") val skinCareRoutine: OSASkinRoutine?,
  @SerializedName("osa_selfie_overall") val selfieOverall: Int?,
  @SerializedName("osa_selfie_redness") val selfieRedness: Int?,
  @SerializedName("osa_selfie_acne") val selfieAcne: Int?,
  @SerializedName("osa_selfie_darkcircles") val selfieDarkCircles: Int?,
  @SerializedName("osa_selfie_eyebags") val selfieEyeBags: Int?,
  @SerializedName("osa_selfie_wrinkles") val selfieWrinkles: Int?,
  @SerializedName("osa_selfie_poreDilation") val selfiePoreDilation: Int?,
  @SerializedName("osa_selfie_skinsagging") val selfieSkinSagging: Int?,
  @SerializedName("osa_selfie_skinfirmness") val selfieSkinFirmness: Int?,
  @SerializedName("osa_selfie_skinshine") val selfieSkinShine: Int?,
  @SerializedName("osa_selfie_dullskin") val selfieDullSkin: Int?,
  @SerializedName("osa_selfie_texture") val selfieTexture: Int?,
  @SerializedName("osa_selfie_unevenskintone") val selfieUnevenSkinTone: Int?,
  @SerializedName("osa_selfie_smoothness") val selfieSmoothness: Int?,
  @SerializedName("osa_selfie_radiance") val selfieRadiance: Int?,
  @SerializedName("osa_selfie_darkspots") val selfieDarkSpots: Int?,
  @SerializedName("osa_selfie_melasma") val selfieMelasma: Int?,
  @SerializedName("osa_selfie_hyperpigmentation") val selfieHyperPigmentation: Int?,
  @SerializedName("osa_selfie_freckles") val selfieFreckles: Int?,
) {
  // Each constant has the same text as the @SerializedName on the matching property. If either
  // string changes, the other must change too, or code using the constant will address a different
  // key than the one Gson reads.
  companion object {
    const val OSA_SKIN_TYPE_API_KEY = "osa_skintype"
    const val OSA_SKIN_CONCERNS_API_KEY = "osa_skinconcerns"
    const val OSA_SKINCARE_ROUTINE_API_KEY = "osa_skincareroutine"

    const val OSA_SELFIE_OVERALL_API_KEY = "osa_selfie_overall"
    const val OSA_SELFIE_REDNESS_API_KEY = "osa_selfie_redness"
    const val OSA_SELFIE_ACNE_API_KEY = "osa_selfie_acne"
    const val OSA_SELFIE_DARK_CIRCLES_API_KEY = "osa_selfie_darkcircles"
    const val OSA_SELFIE_EYE_BAGS_API_KEY = "osa_selfie_eyebags"
    const val OSA_SELFIE_WRINKLES_API_KEY = "osa_selfie_wrinkles"
    /**
     * This key alone mixes in an uppercase letter, unlike the all-lowercase keys around it. Gson
     * matches names case-sensitively, so it must stay exactly as written here and in the
     * annotation.
     */
    const val OSA_SELFIE_PORE_DILATION_API_KEY = "osa_selfie_poreDilation"
    const val OSA_SELFIE_SKIN_SAGGING_API_KEY = "osa_selfie_skinsagging"
    const val OSA_SELFIE_SKIN_FIRMNESS_API_KEY = "osa_selfie_skinfirmness"
    const val OSA_SELFIE_SKIN_SHINE_API_KEY = "osa_selfie_skinshine"
    const val OSA_SELFIE_DULL_SKIN_API_KEY = "osa_selfie_dullskin"
    const val OSA_SELFIE_TEXTURE_API_KEY = "osa_selfie_texture"
    const val OSA_SELFIE_UNEVEN_SKINTONE_API_KEY = "osa_selfie_unevenskintone"
    const val OSA_SELFIE_SMOOTHNESS_API_KEY = "osa_selfie_smoothness"
    const val OSA_SELFIE_RADIANCE_API_KEY = "osa_selfie_radiance"
    const val OSA_SELFIE_DARK_SPOTS_API_KEY = "osa_selfie_darkspots"
    const val OSA_SELFIE_MELASMA_API_KEY = "osa_selfie_melasma"
    const val OSA_SELFIE_HYPER_PIGMENTATION_API_KEY = "osa_selfie_hyperpigmentation"
    const val OSA_SELFIE_FRECKLES_API_KEY = "osa_selfie_freckles"
  }
}
