/*
 * Holds an optional list of offers received through the network model. It is parceled as a
 * presence flag, then the list size, then each Offer written by its own writeToParcel.
 */
package com.gartetra.asw.consumer2.network.model.user

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class BuyBoxOffer(@SerializedName("offers")
                       val offers: List<Offer>?):Parcelable
{
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        if(offers==null)
            dest.writeInt(0)
        else{
            dest.writeInt(1)
            // Writing the size first lets the reader preallocate its list and bound its loop. An
            // empty list writes 1 and then 0, which reads back as an empty list rather than null.
            dest.writeInt(offers.size)
            for(i in 0 until offers.size){
                offers[i].writeToParcel(dest, flags)
            }
        }
     }
    companion object CREATOR: Parcelable.Creator<BuyBoxOffer>
    {
        override fun createFromParcel(source: Parcel): BuyBoxOffer {

            val offers: ArrayList<Offer>?

            if(source.readInt()==0)
                offers = null
            else
            {

                val buyBoxesSize = source.readInt()
                offers = ArrayList(buyBoxesSize)

                for(i in 0 until buyBoxesSize){
                    // Offers are rebuilt through Offer.CREATOR one per counted slot, in the same
                    // order they were written.
                    offers.add(Offer.CREATOR.createFromParcel(source))
                }

            }

            return BuyBoxOffer(offers)
        }

        override fun newArray(size: Int): Array<BuyBoxOffer?> {
            return arrayOfNulls(size)
        }

    }
}
