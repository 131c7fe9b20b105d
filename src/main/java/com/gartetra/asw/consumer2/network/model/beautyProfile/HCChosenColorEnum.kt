/*
 * Lists fourteen color choices and a lookup from their JSON strings back to the constants.
 */
package com.gartetra.asw.consumer2.network.model.beautyProfile

import com.google.gson.annotations.SerializedName

enum class HCChosenColorEnum {
    /**
     * Only darkPink has a Gson name that differs from its constant: "dark pink", with a space, so
     * JSON must use that spelling.
     */
    black, dark_brown, light_brown, warm_blonde, light_blonde, platinum_blonde, mahogany, coppery, red, grey, golden_rose, @SerializedName("dark pink") darkPink, blue, viola;
    companion object {
        /**
         * Mirrors the Gson names, so "dark pink" gives darkPink, while "darkPink", null or unknown
         * text gives null.
         */
        fun getHCChosenColorFromValue(value: String?): HCChosenColorEnum? = when(value) {
            "black" -> black
            "dark_brown" -> dark_brown
            "light_brown" -> light_brown
            "warm_blonde" -> warm_blonde
            "light_blonde" -> light_blonde
            "platinum_blonde" -> platinum_blonde
            "mahogany" -> mahogany
            "coppery" -> coppery
            "red" -> red
            "grey" -> grey
            "golden_rose" -> golden_rose
            "dark pink" -> darkPink
            "blue" -> blue
            "viola" -> viola
            else -> null
        }
    }
}
