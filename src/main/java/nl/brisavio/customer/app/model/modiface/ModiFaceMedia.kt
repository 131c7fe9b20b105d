/*
 * Holds the grid and before-after images parsed from JSON and carries them through a Parcel. Each
 * image is written behind a presence flag, so either image may be null.
 */
package nl.brisavio.customer.app.model.modiface

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ModiFaceMedia(@SerializedName("grid") val grid: ModiFaceMediaImage?, @SerializedName("beforeafter") val beforeAfter: ModiFaceMediaImage?) :
    Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Each image is preceded by an int flag, 1 when present and 0 when null; with only
        // beforeAfter set, the parcel holds 0, 1, mime, url, downloadUrl.
        grid?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        } ?: parcel.writeInt(0)

        beforeAfter?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        } ?: parcel.writeInt(0)
    }

    companion object CREATOR : Parcelable.Creator<ModiFaceMedia> {
        override fun createFromParcel(parcel: Parcel): ModiFaceMedia {
            // Reads must follow the write order exactly: the first flag and image belong to grid,
            // the second to beforeAfter.
            return ModiFaceMedia(
                if (parcel.readInt() != 0) ModiFaceMediaImage.createFromParcel(parcel) else null,
                if (parcel.readInt() != 0) ModiFaceMediaImage.createFromParcel(parcel) else null
            )
        }

        override fun newArray(size: Int) = arrayOfNulls<ModiFaceMedia>(size)
    }
}
