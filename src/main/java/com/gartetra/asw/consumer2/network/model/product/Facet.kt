/*
 * Describes one search facet as sent in JSON, with flags, labels, bounds and two lists of Value
 * entries, and lets Android pass it between components as a Parcel. writeToParcel writes the
 * fifteen fields in declaration order, and Creator.createFromParcel reads them back in exactly
 * that order, so adding, removing or reordering a field means changing both methods together.
 * Nullable Booleans and the Int take a presence flag followed by the value. Strings rely on the
 * Parcel's own null handling, and lists take a flag, a count, then each Value.
 */
package com.gartetra.asw.consumer2.network.model.product

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Facet(

    @SerializedName("category")
    val category: Boolean?,

    @SerializedName("multiSelect")
    val multiSelect: Boolean?,

    @SerializedName("name")
    val name: String?,

    @SerializedName("code")
    val code: String?,

    @SerializedName("priority")
    val priority: Int?,

    @SerializedName("topValues")
    val topValues: List<Value>?,

    @SerializedName("values")
    val values: List<Value>?,

    @SerializedName("visible")
    val visible: Boolean?,

    @SerializedName("interval")
    val interval: Boolean?,

    @SerializedName("maxSelected")
    val maxSelected: String?,

    @SerializedName("minSelected")
    val minSelected: String?,

    @SerializedName("minValue")
    val minValue: String?,

    @SerializedName("maxValue")
    val maxValue: String?,

    @SerializedName("highlightedFacet")
    val highlightedFacet: Boolean?,

    @SerializedName("searchableFacet")
    val searchableFacet: Boolean?

) : Parcelable {

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    // Each Boolean uses up to two ints: category = true writes 1 then 1, false writes 1 then 0,
    // and null writes only 0, so nothing follows a null.
    parcel.writeInt(if (category == null) 0 else 1)
    category?.let { parcel.writeInt(if (it) 1 else 0) }

    parcel.writeInt(if (multiSelect == null) 0 else 1)
    multiSelect?.let { parcel.writeInt(if (it) 1 else 0) }

    parcel.writeString(name)
    parcel.writeString(code)

    parcel.writeInt(if (priority == null) 0 else 1)
    // A priority of 5 is written as 1 then 5; a null priority is written as a lone 0.
    priority?.let { parcel.writeInt(it) }

    if (topValues == null) {
      parcel.writeInt(0)
    } else {
      parcel.writeInt(1)
      // An empty list writes 1 and 0, which reads back as an empty list, not null.
      parcel.writeInt(topValues.size)
      for (value in topValues) {
        value.writeToParcel(parcel, flags)
      }
    }
    if (values == null) {
      parcel.writeInt(0)
    } else {
      parcel.writeInt(1)
      parcel.writeInt(values.size)
      for (value in values) {
        value.writeToParcel(parcel, flags)
      }
    }

    parcel.writeInt(if (visible == null) 0 else 1)
    visible?.let { parcel.writeInt(if (it) 1 else 0) }

    parcel.writeInt(if (interval == null) 0 else 1)
    interval?.let { parcel.writeInt(if (it) 1 else 0) }

    // These bounds are kept as strings and written as such, with no numeric parsing here.
    parcel.writeString(maxSelected)
    parcel.writeString(minSelected)
    parcel.writeString(minValue)
    parcel.writeString(maxValue)

    parcel.writeInt(if (highlightedFacet == null) 0 else 1)
    highlightedFacet?.let { parcel.writeInt(if (it) 1 else 0) }

    parcel.writeInt(if (searchableFacet == null) 0 else 1)
    searchableFacet?.let { parcel.writeInt(if (it) 1 else 0) }
  }

  override fun describeContents(): Int {
    return 0
  }

  class Creator : Parcelable.Creator<Facet> {
    override fun createFromParcel(parcel: Parcel): Facet {
      // The first readInt is the presence flag; only when it is nonzero is a second int read, and
      // any nonzero value there is taken as true.
      val category = if (parcel.readInt() == 0) null else parcel.readInt() != 0
      val multiSelect = if (parcel.readInt() == 0) null else parcel.readInt() != 0
      val name = parcel.readString()
      val code = parcel.readString()
      val priority = if (parcel.readInt() == 0) null else parcel.readInt()
      val topValues = if (parcel.readInt() == 0) null else {
        val size = parcel.readInt()
        // The list is presized to the count just read, then filled with that many Values parsed in
        // place from the same Parcel.
        val list = ArrayList<Value>(size)
        var i = 0
        while (i != size) {
          list.add(Value.CREATOR.createFromParcel(parcel))
          i++
        }
        list
      }
      val values = if (parcel.readInt() == 0) null else {
        val size = parcel.readInt()
        val list = ArrayList<Value>(size)
        var i = 0
        while (i != size) {
          list.add(Value.CREATOR.createFromParcel(parcel))
          i++
        }
        list
      }
      val visible = if (parcel.readInt() == 0) null else parcel.readInt() != 0
      val interval = if (parcel.readInt() == 0) null else parcel.readInt() != 0
      val maxSelected = parcel.readString()
      val minSelected = parcel.readString()
      val minValue = parcel.readString()
      val maxValue = parcel.readString()
      val highlightedFacet = if (parcel.readInt() == 0) null else parcel.readInt() != 0
      val searchableFacet = if (parcel.readInt() == 0) null else parcel.readInt() != 0
      return Facet(category, multiSelect, name, code, priority, topValues, values, visible, interval,
          maxSelected, minSelected, minValue, maxValue, highlightedFacet, searchableFacet)
    }

    override fun newArray(size: Int): Array<Facet?> {
      return arrayOfNulls(size)
    }
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<Facet> = Creator()
  }
}
