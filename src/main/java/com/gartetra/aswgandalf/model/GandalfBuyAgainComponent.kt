/*
 * Component whose only content is an optional button, null when the key is absent.
 */
package com.gartetra.aswgandalf.model

import com.google.gson.annotations.SerializedName

class GandalfBuyAgainComponent(
    @SerializedName("button") val button: GandalfButtonComponent? = null
) : GandalfComponent()
