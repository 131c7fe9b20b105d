/*
 * Models a promotion received as JSON and lets it be passed between Android components as a
 * Parcelable. Gson fills the nullable properties by their serialized names. writeToParcel and
 * CREATOR.createFromParcel form a pair that must stay in step: every field is written and read
 * back in the same fixed order, with no keys. Nullable nested objects, the Int code and the
 * product list are each preceded by a 1/0 presence flag.
 */
package com.gartetra.asw.consumer2.network.model.product

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class TopPromotion(
		@SerializedName("badge")
		val badge: ProductBadge? = null,
		@SerializedName("code")
		val code: Int? = null,
		@SerializedName("bannerContent")
		val bannerContent: String? = null,
		@SerializedName("description")
		val description: String? = null,
		@SerializedName("endDate")
		val endDate: String? = null,
		@SerializedName("longDescription")
		val longDescription: String? = null,
		@SerializedName("name")
		val name: String? = null,
		@SerializedName("promoCode")
		val promoCode: String? = null,
		@SerializedName("proGroupId")
		val proGroupId: String? = null,
		@SerializedName("promotedProducts")
		val promotedProducts: List<Product>? = null,
		@SerializedName("promotionCategoryId")
		val promotionCategoryId: String? = null,
		@SerializedName("promotionDetailsDescription")
		val promotionDetailsDescription: String? = null,
		@SerializedName("promotionType")
		val promotionType: PromotionType? = null,
		@SerializedName("promotionUrl")
		val promotionUrl: String? = null,
		@SerializedName("reward")
		val reward: PromotionReward? = null,
		@SerializedName("rewardProduct")
		val rewardProduct: PromotionProduct? = null,
		@SerializedName("startDate")
		val startDate: String? = null,
		@SerializedName("tag")
		val tag: PromotionTag? = null,
		@SerializedName("simplifiedTag")
		val simplifiedTag: PromotionTag? = null,
		@SerializedName("targetPopulationType")
		val targetPopulationType: TargetPopulationType? = null,
		@SerializedName("title")
		val title: String? = null
): Parcelable {
	// The write order here must match the constructor-argument order read in createFromParcel.
	// Adding, removing or reordering a field on one side only shifts every later read.
	override fun writeToParcel(parcel: Parcel, flags: Int) {
		// Nested objects are written inline through their own writeToParcel, so no class name is
		// stored. The reader must call the matching CREATOR after seeing flag 1.
		if(badge != null) {
			parcel.writeInt(1)
			badge.writeToParcel(parcel, flags)
		} else {
			parcel.writeInt(0)
		}
		// For example, code = 5 writes 1 then 5, and null writes only 0. Without the flag, a
		// missing code could not be told apart from any real Int.
		if(code != null) {
			parcel.writeInt(1)
			parcel.writeInt(code)
		} else {
			parcel.writeInt(0)
		}
		// Strings need no flag, because Parcel.writeString accepts null and readString returns it.
		parcel.writeString(bannerContent)
		parcel.writeString(description)
		parcel.writeString(endDate)
		parcel.writeString(longDescription)
		parcel.writeString(name)
		parcel.writeString(promoCode)
		parcel.writeString(proGroupId)
		// Writes the flag, then the size, then each product in turn. An empty list writes 1 then 0
		// and reads back as an empty ArrayList. Null writes only 0 and reads back as null.
		if(promotedProducts != null) {
			parcel.writeInt(1)
			parcel.writeInt(promotedProducts.size)
			promotedProducts.forEach { item ->
				item.writeToParcel(parcel, flags)
			}
		} else {
			parcel.writeInt(0)
		}
		parcel.writeString(promotionCategoryId)
		parcel.writeString(promotionDetailsDescription)
		if(promotionType != null) {
			parcel.writeInt(1)
			promotionType.writeToParcel(parcel, flags)
		} else {
			parcel.writeInt(0)
		}
		parcel.writeString(promotionUrl)
		if(reward != null) {
			parcel.writeInt(1)
			reward.writeToParcel(parcel, flags)
		} else {
			parcel.writeInt(0)
		}
		if(rewardProduct != null) {
			parcel.writeInt(1)
			rewardProduct.writeToParcel(parcel, flags)
		} else {
			parcel.writeInt(0)
		}
		parcel.writeString(startDate)
		if(tag != null) {
			parcel.writeInt(1)
			tag.writeToParcel(parcel, flags)
		} else {
			parcel.writeInt(0)
		}
		// tag and simplifiedTag share the PromotionTag type and are read with the same creator.
		// Swapping their order on one side would exchange them silently instead of failing.
		if(simplifiedTag != null) {
			parcel.writeInt(1)
			simplifiedTag.writeToParcel(parcel, flags)
		} else {
			parcel.writeInt(0)
		}
		if(targetPopulationType != null) {
			parcel.writeInt(1)
			targetPopulationType.writeToParcel(parcel, flags)
		} else {
			parcel.writeInt(0)
		}
		parcel.writeString(title)
	}

	// Returns 0, declaring no file descriptors among the written contents.
	override fun describeContents(): Int {
		return 0
	}

	// Android finds the creator through the static field named CREATOR, so the companion object
	// keeps that name.
	companion object CREATOR: Parcelable.Creator<TopPromotion> {
		/**
		 * Each flag is read first. Zero yields null without consuming anything more, and nonzero
		 * reads the value that follows.
		 */
		override fun createFromParcel(parcel: Parcel) = TopPromotion(
				parcel.readInt().let { readInt ->
					if(readInt == 0) null else ProductBadge.CREATOR.createFromParcel(parcel)
				},
				parcel.readInt().let { readInt ->
					if(readInt == 0) null else parcel.readInt()
				},
				parcel.readString(),
				parcel.readString(),
				parcel.readString(),
				parcel.readString(),
				parcel.readString(),
				parcel.readString(),
				parcel.readString(),
				parcel.readInt().let { readInt ->
					if(readInt == 0) null else ArrayList<Product>().apply {
						(0 until parcel.readInt()).forEach { item ->add(Product.CREATOR.createFromParcel(parcel))}
					}},
				parcel.readString(),
				parcel.readString(),
				parcel.readInt().let { readInt ->
					if(readInt == 0) null else PromotionType.CREATOR.createFromParcel(parcel)
				},
				parcel.readString(),
				parcel.readInt().let { readInt ->
					if(readInt == 0) null else PromotionReward.CREATOR.createFromParcel(parcel)
				},
				parcel.readInt().let { readInt ->
					if(readInt == 0) null else PromotionProduct.CREATOR.createFromParcel(parcel)
				},
				parcel.readString(),
				parcel.readInt().let { readInt ->
					if(readInt == 0) null else PromotionTag.CREATOR.createFromParcel(parcel)
				},
				parcel.readInt().let { readInt ->
					if(readInt == 0) null else PromotionTag.CREATOR.createFromParcel(parcel)
				},
				parcel.readInt().let { readInt ->
					if(readInt == 0) null else TargetPopulationType.CREATOR.createFromParcel(parcel)
				},
				parcel.readString()
		)

		/**
		 * Supplies typed arrays for Parcel's array-reading methods, with every slot starting as
		 * null.
		 */
		override fun newArray(size: Int): Array<TopPromotion?> = arrayOfNulls(size)
	}
}
