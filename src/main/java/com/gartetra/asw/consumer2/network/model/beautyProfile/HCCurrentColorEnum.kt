/*
 * Lists the hair colors a user can report, and turns a raw string back into one of them.
 */
package com.gartetra.asw.consumer2.network.model.beautyProfile

/**
 *  HCCurrentColorEnum
 *
 *  Possible values for the HCCurrentColor answer
 */
enum class HCCurrentColorEnum {
    black,
    brunette,
    light_brown,
    natural_redhead,
    blonde,
    light_blonde,
    platinum,
    gray;

    companion object {
        /**
         * Matches only the exact, case-sensitive constant name; any other string, or null, gives
         * null instead of throwing as valueOf would.
         */
        fun getHCCurrentColorFromValue(value: String?): HCCurrentColorEnum? {
            return when (value) {
                "black" -> black
                "brunette" -> brunette
                "light_brown" -> light_brown
                "natural_redhead" -> natural_redhead
                "blonde" -> blonde
                "light_blonde" -> light_blonde
                "platinum" -> platinum
                "gray" -> gray
                else -> null
            }
        }
    }
}
