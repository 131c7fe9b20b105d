/*
 * Wraps a page's slots, which are read from the JSON key "contentSlot".
 */
package com.gartetra.asw.consumer2.network.model.page

import com.google.gson.annotations.SerializedName

data class SlotList(
    @SerializedName("contentSlot")
    val contentSlot: List<Slot>?
)
