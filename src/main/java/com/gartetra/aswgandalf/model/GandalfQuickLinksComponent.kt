/*
 * Quick-links component model: a nullable list of icon link components read by Gson.
 */
package com.gartetra.aswgandalf.model

import com.google.gson.annotations.SerializedName

data class GandalfQuickLinksComponent(
    @SerializedName("gandalfIconLinkComponents") val gandalfIconLinkComponents: List<GandalfIconLinkComponent>?
) : GandalfComponent()
