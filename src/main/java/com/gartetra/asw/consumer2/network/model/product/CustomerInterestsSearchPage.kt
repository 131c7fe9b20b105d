/*
 * Holds one page of customer-interest search results, filled from JSON through the serialized
 * names, and flattens it into an Android Parcel so it can be passed between components.
 * writeToParcel and Creator.createFromParcel must walk the fields in the same order: pagination,
 * results, then sorts. Each field is preceded by a 0/1 presence flag, and each list also by its
 * size. The CREATOR field is what the Android Parcelable contract looks up to rebuild instances.
 */
package com.gartetra.asw.consumer2.network.model.product

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.gartetra.asw.consumer2.network.model.Pagination
import com.gartetra.asw.consumer2.network.model.SortType

data class CustomerInterestsSearchPage(

    @SerializedName("pagination")
    val pagination: Pagination?,

    @SerializedName("results")
    val results: List<ProductInterestRelation>?,

    @SerializedName("sorts")
    val sorts: List<SortType>?

) : Parcelable {

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    // A flag of 0 stands for null; 1 means the nested object follows, written by its own
    // writeToParcel.
    if (pagination == null) {
      parcel.writeInt(0)
    } else {
      parcel.writeInt(1)
      pagination.writeToParcel(parcel, flags)
    }
    if (results == null) {
      parcel.writeInt(0)
    } else {
      parcel.writeInt(1)
      // The count goes before the items so the reader knows how many to read: a list of 2 writes
      // 1, then 2, then two relations.
      parcel.writeInt(results.size)
      for (relation in results) {
        relation.writeToParcel(parcel, flags)
      }
    }
    if (sorts == null) {
      parcel.writeInt(0)
    } else {
      parcel.writeInt(1)
      parcel.writeInt(sorts.size)
      for (type in sorts) {
        type.writeToParcel(parcel, flags)
      }
    }
  }

  override fun describeContents(): Int {
    return 0
  }

  class Creator : Parcelable.Creator<CustomerInterestsSearchPage> {
    override fun createFromParcel(parcel: Parcel): CustomerInterestsSearchPage {
      val pagination = if (parcel.readInt() == 0) null else Pagination.CREATOR.createFromParcel(parcel)
      val results = if (parcel.readInt() == 0) null else {
        val size = parcel.readInt()
        val list = ArrayList<ProductInterestRelation>(size)
        var i = 0
        while (i != size) {
          list.add(ProductInterestRelation.CREATOR.createFromParcel(parcel))
          i++
        }
        list
      }
      val sorts = if (parcel.readInt() == 0) null else {
        val size = parcel.readInt()
        val list = ArrayList<SortType>(size)
        var i = 0
        while (i != size) {
          list.add(SortType.CREATOR.createFromParcel(parcel))
          i++
        }
        list
      }
      return CustomerInterestsSearchPage(pagination, results, sorts)
    }

    override fun newArray(size: Int): Array<CustomerInterestsSearchPage?> {
      return arrayOfNulls(size)
    }
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<CustomerInterestsSearchPage> = Creator()
  }
}
