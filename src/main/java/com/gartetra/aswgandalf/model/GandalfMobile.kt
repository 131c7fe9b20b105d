/*
 * Wraps the image meant for mobile screens under the JSON key mobile.
 */
package com.gartetra.aswgandalf.model

import com.google.gson.annotations.SerializedName

data class GandalfMobile(
    @SerializedName("mobile") val mobile: GandalfImage?
)
