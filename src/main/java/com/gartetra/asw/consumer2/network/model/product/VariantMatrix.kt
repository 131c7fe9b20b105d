/*
 * Holds one node of a tree of variant choices that Gson fills from JSON, where each node lists its
 * child nodes in elements, and writes the whole tree to an Android Parcel. The Parcel constructor
 * reads in the same order writeToParcel writes: elements, isLeaf, then the category, option and
 * value category objects, each behind a 0-or-1 presence flag.
 */
package com.gartetra.asw.consumer2.network.model.product

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class VariantMatrix(

		@SerializedName("elements")
		val elements: List<VariantMatrix>?,

		@SerializedName("isLeaf")
		val isLeaf: Boolean?,

		@SerializedName("parentVariantCategory")
		val parentVariantCategory: VariantCategory?,

		@SerializedName("variantOption")
		val variantOption: VariantOption?,

		@SerializedName("variantValueCategory")
		val variantValueCategory: VariantValueCategory?
) : Parcelable {
		/**
		 * Reading the list recurses through VariantMatrix.CREATOR, so every child subtree is
		 * rebuilt in full before the next sibling is read.
		 */
		constructor(parcel: Parcel) : this(
				parcel.readInt().let { if (it == 0) null else parcel.readInt().let { size -> ArrayList<VariantMatrix>(size).apply { for (lv in 0 until size) { add(VariantMatrix.CREATOR.createFromParcel(parcel))} } } },
				parcel.readInt().let { if (it == 0) null else parcel.readInt() != 0 },
				parcel.readInt().let { if (it == 0) null else VariantCategory.CREATOR.createFromParcel(parcel) },
				parcel.readInt().let { if (it == 0) null else VariantOption.CREATOR.createFromParcel(parcel) },
				parcel.readInt().let { if (it == 0) null else VariantValueCategory.CREATOR.createFromParcel(parcel) }) {
		}

		override fun writeToParcel(parcel: Parcel, flags: Int) {
				parcel.writeInt(elements.let { if (it == null) 0 else 1; })
				elements?.let {
						// Example: two children write 1, then 2, then each child's full record in
						// list order. An empty list writes 1 then 0, which reads back as an empty
						// list, not null.
						parcel.writeInt(it.size)
						for (lv in it) { lv.writeToParcel(parcel, flags) } }
				parcel.writeInt(isLeaf.let { if (it == null) 0 else 1; })
				if (isLeaf != null) parcel.writeInt(isLeaf.let { if (it) 1 else 0 })
				parcel.writeInt(parentVariantCategory.let { if (it == null) 0 else 1; })
				parentVariantCategory?.writeToParcel(parcel, flags)
				parcel.writeInt(variantOption.let { if (it == null) 0 else 1; })
				variantOption?.writeToParcel(parcel, flags)
				parcel.writeInt(variantValueCategory.let { if (it == null) 0 else 1; })
				variantValueCategory?.writeToParcel(parcel, flags)
		}

		override fun describeContents(): Int {
				return 0
		}

		companion object CREATOR : Parcelable.Creator<VariantMatrix> {
				override fun createFromParcel(parcel: Parcel): VariantMatrix {
						return VariantMatrix(parcel)
				}

				override fun newArray(size: Int): Array<VariantMatrix?> {
						return arrayOfNulls(size)
				}
		}
}
