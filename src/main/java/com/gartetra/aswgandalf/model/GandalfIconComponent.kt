/*
 * Icon component whose fields bind to the JSON keys of the same names; every field is nullable, so
 * a missing key leaves it null. Only image is a nested object, container is a Boolean, and ajax,
 * forceNonAjaxWithRestriction and synchronizationBlocked are kept as strings.
 */
package com.gartetra.aswgandalf.model

import com.google.gson.annotations.SerializedName

data class GandalfIconComponent(
    @SerializedName("ajax")
    val ajax: String?,
    @SerializedName("container")
    val container: Boolean?,
    @SerializedName("cssClass")
    val cssClass: String?,
    @SerializedName("forceNonAjaxWithRestriction")
    val forceNonAjaxWithRestriction: String?,
    @SerializedName("iconType")
    val iconType: String?,
    @SerializedName("image")
    val image: GandalfImage?,
    @SerializedName("parents")
    val parents: String?,
    @SerializedName("synchronizationBlocked")
    val synchronizationBlocked: String?
) : GandalfComponent()
