/*
 * Component listing icon-link components under the gandalfIconLinkComponents key; the list may be
 * null.
 */
package com.gartetra.aswgandalf.model

import com.google.gson.annotations.SerializedName

data class GandalfCategoriesComponent(
    @SerializedName("gandalfIconLinkComponents") val gandalfIconLinkComponents: List<GandalfIconLinkComponent>?
) : GandalfComponent()
