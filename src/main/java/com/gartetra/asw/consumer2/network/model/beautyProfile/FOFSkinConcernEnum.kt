/*
 * Lists six skin concerns; in Gson JSON, darkcircles is written as "dark circles".
 */
package com.gartetra.asw.consumer2.network.model.beautyProfile

import com.google.gson.annotations.SerializedName

enum class FOFSkinConcernEnum {
    pores, acne, wrinkles, redness, @SerializedName("dark circles") darkcircles, spots;
    companion object {
        /**
         * Uses the same strings as the Gson names, so "dark circles" gives darkcircles, while
         * "darkcircles", null or unknown text gives null.
         */
        fun getFOFSkinConcernFromValue(value: String?): FOFSkinConcernEnum? = when(value) {
            "pores" -> pores
            "acne" -> acne
            "wrinkles" -> wrinkles
            "redness" -> redness
            "dark circles" -> darkcircles
            "spots" -> spots
            else -> null
        }
    }
}
