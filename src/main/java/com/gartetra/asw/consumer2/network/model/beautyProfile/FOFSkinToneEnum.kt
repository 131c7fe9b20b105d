/*
 * Lists five skin tones, each serialized by Gson as a digit string rather than its name.
 */
package com.gartetra.asw.consumer2.network.model.beautyProfile

import com.google.gson.annotations.SerializedName

enum class FOFSkinToneEnum {
    @SerializedName("5") deep, @SerializedName("1") fair, @SerializedName("2") light, @SerializedName("3") medium, @SerializedName("4") tan;
    companion object {
        /**
         * Accepts only those digit strings, e.g. "3" gives medium, while "medium", null or other
         * text gives null.
         */
        fun getFOFSkinToneFromValue(value: String?): FOFSkinToneEnum? = when(value) {
            "5" -> deep
            "1" -> fair
            "2" -> light
            "3" -> medium
            "4" -> tan
            else -> null
        }
    }
}
