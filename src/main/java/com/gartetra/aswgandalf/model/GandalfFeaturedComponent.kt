/*
 * Holds a nullable list of icon-link components that Gson fills from JSON.
 */
package com.gartetra.aswgandalf.model

import com.google.gson.annotations.SerializedName

data class GandalfFeaturedComponent(
    @SerializedName("gandalfIconLinkComponents") val gandalfIconLinkComponents: List<GandalfIconLinkComponent>?
) : GandalfComponent()
