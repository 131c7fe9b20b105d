/*
 * Describes one image by MIME type and two URLs, parcelled as three strings in declaration order.
 */
package nl.brisavio.customer.app.model.modiface

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ModiFaceMediaImage(
    @SerializedName("mime") val mime: String?,
    @SerializedName("url") val url: String?,
    @SerializedName("downloadUrl") val downloadUrl: String?
) :
    Parcelable {

    /**
     * True when either URL is set; mime alone does not count, so an image with only a MIME type
     * reports no image.
     */
    fun hasImage() = url != null || downloadUrl != null

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(mime)
        parcel.writeString(url)
        parcel.writeString(downloadUrl)
    }

    companion object CREATOR : Parcelable.Creator<ModiFaceMediaImage> {
        override fun createFromParcel(parcel: Parcel): ModiFaceMediaImage {
            // Arguments are evaluated left to right, so the three reads fill mime, url and
            // downloadUrl in the order they were written; null strings come back as null.
            return ModiFaceMediaImage(parcel.readString(), parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int) = arrayOfNulls<ModiFaceMediaImage>(size)
    }
}
