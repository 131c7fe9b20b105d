/*
 * Abstract base for page components that declares the shared JSON fields Gson fills by serialized
 * name. Each field is open and null by default so subclasses can override it. Subclasses must
 * supply the Parcelable methods.
 */
package com.gartetra.asw.consumer2.network.model.page

import android.os.Parcelable
import com.google.gson.annotations.SerializedName

abstract class Component : Parcelable{

        @SerializedName("uid")
        open val uid: String? = null

        @SerializedName("uuid")
        open val uuid: String? = null

        @SerializedName("typeCode")
        open val typeCode: String? = null

        @SerializedName("modifiedTime")
        open val modifiedTime: String? = null

        @SerializedName("name")
        open val name: String? = null

        @SerializedName("title")
        open val title: String? = null
}
