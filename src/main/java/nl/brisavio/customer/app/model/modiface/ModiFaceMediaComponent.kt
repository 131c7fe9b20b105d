/*
 * Wraps an optional ModiFaceMedia, read from the modelMedia JSON key, as a page Component. It
 * parcels the media with the same presence-flag scheme the nested classes use.
 */
package nl.brisavio.customer.app.model.modiface

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.gartetra.asw.consumer2.network.model.page.Component

data class ModiFaceMediaComponent(@SerializedName("modelMedia") val modelMedia: ModiFaceMedia?) :
    Component() {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A lone 0 flag marks a missing modelMedia; otherwise flag 1 is followed by the media's
        // own flagged images.
        modelMedia?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        } ?: parcel.writeInt(0)
    }

    companion object CREATOR : Parcelable.Creator<ModiFaceMediaComponent> {
        override fun createFromParcel(parcel: Parcel): ModiFaceMediaComponent {
            // Reading the flag first decides whether ModiFaceMedia's creator runs at all, keeping
            // the parcel position in step with what was written.
            return ModiFaceMediaComponent(
                if (parcel.readInt() != 0) ModiFaceMedia.createFromParcel(
                    parcel
                ) else null
            )
        }

        override fun newArray(size: Int) = arrayOfNulls<ModiFaceMediaComponent>(size)
    }

}
