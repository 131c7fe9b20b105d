/*
 * Wraps the optional "responseMessage" string that Gson reads from JSON.
 */
package com.gartetra.asw.consumer2.network.model.user

import com.google.gson.annotations.SerializedName

data class ClaimedPointsResponse (
    @SerializedName("responseMessage")
    val responseMessage: String?
)
