package com.gartetra.aswgandalf.model

import com.google.gson.annotations.SerializedName

/**
 * Información que describe la forma del banner.
 */
open class GandalfBlockSlotComponent: GandalfComponent() {
    /**
     * Medida del banner, horizontalmente
     * */
    @SerializedName("horizontalLength")
    var horizontalLength: Size? = null
        /**
         * Has no public setter; the value is filled only when Gson sets the field by reflection
         * during deserialization.
         */
        private set
    /**
     * Medida del banner, verticalmente
     * */
    @SerializedName("verticalLength")
    var verticalLength: Size? = null
        private set

    /**
     * Values not matching SHORT or LONG in the JSON leave the field null.
     */
    enum class Size{
        SHORT,
        LONG
    }
}
