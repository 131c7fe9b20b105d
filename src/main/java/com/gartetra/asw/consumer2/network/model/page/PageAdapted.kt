/*
 * Holds the JSON form of a page: its identifiers, title, template, page type and entries, plus its
 * content slots, which nest down through SlotList, Slot and ComponentList. Every field is
 * nullable, and no parcel support is declared here.
 */
package com.gartetra.asw.consumer2.network.model.page

import com.google.gson.annotations.SerializedName

data class PageAdapted(
    @SerializedName("catalogVersionUuid")
    val catalogVersionUuid: String?,
    @SerializedName("contentSlots")
    val contentSlots: SlotList?,
    @SerializedName("defaultPage")
    val defaultPage: Boolean?,
    @SerializedName("entries")
    val entries: KeyMapAdaptedEntry?,
    @SerializedName("name")
    val name: String?,
    @SerializedName("template")
    val template: String?,
    @SerializedName("title")
    val title: String?,
    @SerializedName("typeCode")
    val typeCode: PageType?,
    @SerializedName("uid")
    val uid: String?,
    @SerializedName("uuid")
    val uuid: String?
)
