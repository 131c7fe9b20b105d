/*
 * Holds one countdown element as Gson reads it from JSON. Each property is filled from the key
 * named in its @SerializedName annotation, and a missing key leaves that property null.
 */
package com.gartetra.aswgandalf.model

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor. The timing,
 * groups and reschedule values stay raw strings and are not parsed here.
 */
data class GandalfCountdownComponent(
    @SerializedName("backgroundImage") val backgroundImage: GandalfImage? = null,
    @SerializedName("responsiveMedia") val responsiveMedia: GandalfMobile? = null,
    @SerializedName("content") val content: String? = null,
    @SerializedName("button") val button: GandalfButtonComponent? = null,
    @SerializedName("gandalfPushNotification") val gandalfPushNotification: Boolean? = null,
    @SerializedName("gandalfTextPushNotification") val gandalfTextPushNotification: String? = null,
    @SerializedName("gandalfTitlePushNotification") val gandalfTitlePushNotification: String? = null,
    @SerializedName("gandalfTimingEnd") val gandalfTimingEnd: String? = null,
    @SerializedName("gandalfGroups") val gandalfGroups: String? = null,
    @SerializedName("gandalfReschedule") val gandalfReschedule: String? = null
): GandalfComponent()
