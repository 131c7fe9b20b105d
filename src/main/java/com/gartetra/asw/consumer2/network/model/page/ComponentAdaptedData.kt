/*
 * Models one page component parsed from JSON by Gson, together with its nested banner, brand, slot
 * and grid types, so that it can be read for display and passed through an Android Parcel. The raw
 * typeCode string is mapped to the ComponentType enum, and helper methods classify the grid
 * content or split the banner list. Every Parcelable type here writes its fields in a fixed order
 * and reads them back in that same order. A nullable nested object gets a 0 or 1 presence flag
 * before it, and a nullable list gets the flag followed by its size. The outer writer calls the
 * nested writers, and its CREATOR calls the nested creators, so a change to one side's order must
 * be mirrored on the other.
 */
package com.gartetra.asw.consumer2.network.model.page

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import com.google.gson.annotations.SerializedName
import com.gartetra.asw.consumer2.network.model.product.Product

/*
    Nel json
    - alcuni campi sono restituiti solo per alcuni tipi di componenti
 */
data class ComponentAdaptedData(
    @SerializedName("uid")
    val uid: String?,
    @SerializedName("typeCode")
    val componentType: String?,
    @SerializedName("name")
    val name: String?,
    @SerializedName("content")
    val content: String? = null,
    @SerializedName("igcBanners")
    val igcBanners: List<BannerComponent>? = null,
    @SerializedName("brands")
    val brands: List<Brand>? = null,
    @SerializedName("brandCategorySlotsComponents")
    val brandCategorySlotsComponents: List<BrandCategorySlotsComponent>?,
    @SerializedName("fallbackTileImage")
    val fallbackTileImage: FallbackTileImage?,
    @SerializedName("fallbackTileUrl") val fallbackTileUrl: String?,
    @SerializedName("gridLayoutComponents")
    val gridLayoutComponents: List<GridLayoutComponent>?,
    @SerializedName("title")
    val title: String?
) : Parcelable {

    // Converte il typeCode nel relativo ComponentType, Unknown se non riconosciuto
    fun getComponentType(): ComponentType {
        // Matches typeCode against the enum constant names exactly and case-sensitively, so
        // "BlocksGridComponent" gives BlocksGridComponent, while "blocksgridcomponent", a null
        // typeCode or an unlisted code gives Unknown.
        val result =
            ComponentType.values().firstOrNull { it.name == componentType } ?: ComponentType.Unknown
        return result
    }



    /**
     * Starts at true and turns false at the first block slot whose product is null. A null grid
     * list, a null slot list or empty lists leave it true, so a component with no slots counts as
     * all products.
     */
    fun checkIsAllProducts(): Boolean {
        var result = true

        gridLayoutComponents?.let {
            loop@ for (gridLayoutComponent in gridLayoutComponents) {
                gridLayoutComponent.blockSlotComponents?.let {
                    // The enclosing let has already checked this val for null, so the assertion
                    // holds. The labeled break at the first missing product leaves both loops at
                    // once.
                    for (blockSlotComponent in gridLayoutComponent.blockSlotComponents!!) {
                        if (blockSlotComponent.product == null) {
                            result = false
                            break@loop
                        }
                    }
                }
            }
        }
        return result
    }

    /**
     * Starts at false and turns true at the first slot that has both a non-empty title and
     * non-empty content. TextUtils.isEmpty treats null and "" alike, and a single such slot
     * anywhere in any grid is enough.
     */
    fun checkIsBlog(): Boolean {
        var result = false

        gridLayoutComponents?.let {
            loop@ for (gridLayoutComponent in gridLayoutComponents) {
                gridLayoutComponent.blockSlotComponents?.let {
                    for (blockSlotComponent in gridLayoutComponent.blockSlotComponents!!) {
                        if (!TextUtils.isEmpty(blockSlotComponent.title) && !TextUtils.isEmpty(
                                blockSlotComponent.content
                            )
                        ) {
                            result = true
                            break@loop
                        }
                    }
                }
            }
        }
        return result
    }

    fun checkIsListedBlog(): Boolean {
        // This uses Kotlin's nullable String.equals, which returns false for a null title here, so
        // "blogs", "Blogs" and "BLOGS" match and null does not.
        val isListedBlog = if(title.equals("blogs", ignoreCase = true)) true else false
        return isListedBlog
    }

    /**
     * Returns the banners after the first three, the part that getMainBanners leaves out. The
     * return inside let leaves the function directly, so the elvis line runs only when igcBanners
     * is null. For example, 5 banners give indices 3 and 4, and 3 or fewer give an empty list.
     */
    fun getExtraBanners(): List<BannerComponent> {
        val result = igcBanners?.let {
            return if(it.size > 3) {
                // subList returns a view backed by igcBanners, not a separate list.
                it.subList(3, it.size)
            } else {
                emptyList<BannerComponent>()
            }
        }
        return result ?: emptyList<BannerComponent>()
    }

    /**
     * Returns at most the first three banners. The min keeps subList in bounds, so 2 banners give
     * both and 7 give indices 0 to 2. With getExtraBanners it splits the list with no overlap.
     */
    fun getMainBanners(): List<BannerComponent> {
        val result = igcBanners?.let {
            it.subList(0, Math.min(3, it.size))
        }
        return result ?: emptyList<BannerComponent>()
    }

    override fun describeContents() = 0

    /**
     * The write order here must match the argument order in createFromParcel exactly. Plain
     * strings go through writeString, which handles null itself. Each nullable list is written as
     * 0 for null, or as 1, then its size, then each element. For example, two banners write 1, 2
     * and then two banner records, while an empty list writes 1 and 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(uid)
        parcel.writeString(componentType)
        parcel.writeString(name)
        parcel.writeString(content)

        if (igcBanners == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(igcBanners.size)
            igcBanners.forEach { bannerItem -> bannerItem.writeToParcel(parcel, flags) }
        }

        if (brands == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(brands.size)
            brands.forEach { brandItem -> brandItem.writeToParcel(parcel, flags) }
        }

        if (brandCategorySlotsComponents == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(brandCategorySlotsComponents.size)
            brandCategorySlotsComponents.forEach { brandCategorySlotsComponentItem -> brandCategorySlotsComponentItem.writeToParcel(parcel, flags) }
        }

        // FallbackTileImage has no flag of its own, so this 0/1 flag is what lets the reader
        // restore a null image.
        if (fallbackTileImage == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            fallbackTileImage.writeToParcel(parcel, flags)
        }
        // fallbackTileUrl sits between the image block and the grid block, and the reader expects
        // it in exactly that place.
        parcel.writeString(fallbackTileUrl)

        if (gridLayoutComponents == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(gridLayoutComponents.size)
            gridLayoutComponents.forEach { gridLayoutComponentItem -> gridLayoutComponentItem.writeToParcel(parcel, flags)
            }
        }
        parcel.writeString(title)
    }


    companion object CREATOR : Parcelable.Creator<ComponentAdaptedData> {
        /**
         * Kotlin evaluates arguments in the order they are written at the call site, so the reads
         * happen in the written order. In each list expression the first readInt is the presence
         * flag and the second is the size, and Array then runs the element creator that many
         * times, each call consuming the next record from the parcel.
         */
        override fun createFromParcel(parcel: Parcel) =
            ComponentAdaptedData(
                uid = parcel.readString(),
                componentType = parcel.readString(),
                name = parcel.readString(),
                content = parcel.readString(),
                igcBanners = if (parcel.readInt() == 0) null else Array(parcel.readInt()) { BannerComponent.createFromParcel(parcel) }.asList(),
                brands = if (parcel.readInt() == 0) null else Array(parcel.readInt()) { Brand.createFromParcel(parcel) }.asList(),
                brandCategorySlotsComponents = if (parcel.readInt() == 0) null else Array(parcel.readInt()) { BrandCategorySlotsComponent.createFromParcel(parcel)}.asList(),
                fallbackTileImage = if (parcel.readInt() == 0) null else FallbackTileImage.createFromParcel(parcel),
                fallbackTileUrl = parcel.readString(),
                gridLayoutComponents = if (parcel.readInt() == 0) null else Array(parcel.readInt()) { GridLayoutComponent.createFromParcel(parcel) }.asList(),
                title = parcel.readString(),
            )

        /**
         * Required by Parcelable.Creator; the framework fills the returned array with nulls.
         */
        override fun newArray(size: Int) = arrayOfNulls<ComponentAdaptedData>(size)
    }


    //1. Dichiarazione tipo di componente tramite Enum Class
    enum class ComponentType {
        /**
         * Constant names must equal the typeCode strings exactly, because every getComponentType
         * in this model compares against name. Renaming a constant stops that code from matching
         * and sends it to Unknown.
         */
        ImageCarouselComponent,
        MarionnaudRotatingBannerComponent,
        MarionnaudBannerComponent,
        MarionnaudBrandCategoryMatrixComponent,
        MarionnaudBrandCategorySlotComponent,
        BlocksGridComponent,
        ShopCategoriesNavigationBarComponent,
        BrandsNavigationBarComponent,
        IgcAdvancedNavigationBarComponent,
        GridLayoutComponent,
        ProductCarouselSlot,
        BannerBlockSlotComponent,
        /**
         * This is the fallback for unmatched or null codes, and a literal "Unknown" typeCode also
         * maps here.
         */
        Unknown
    }


    //2. Dichiarazione BrandCategorySlotsComponent
    data class BrandCategorySlotsComponent(
            @SerializedName("brandCategory")
            val brandCategory: BrandCategory,
            @SerializedName("brandCategoryImage")
            val brandCategoryImage: BrandCategoryImage,
            @SerializedName("typeCode")
            private val componentType: String?,
            @SerializedName("name")
            val name: String?,
            @SerializedName("uid")
            val uid: String?
    ) : Parcelable {

        //1. Dichiarazione tipo image
        data class BrandCategoryImage(
                @SerializedName("altText")
                val altText: String,
                @SerializedName("realFileName")
                val realFileName: String,
                @SerializedName("url")
                val url: String
        ) : Parcelable {

            /**
             * All three strings are read with a not-null assertion, so a null read from the parcel
             * throws NullPointerException. The order altText, realFileName, url matches
             * writeToParcel below.
             */
            companion object CREATOR : Parcelable.Creator<BrandCategoryImage> {
                override fun createFromParcel(parcel: Parcel): BrandCategoryImage {
                    return BrandCategoryImage(parcel.readString()!!, parcel.readString()!!, parcel.readString()!!)
                }

                override fun newArray(size: Int): Array<BrandCategoryImage?> {
                    return arrayOfNulls(size)
                }
            }

            override fun describeContents() = 0

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(altText)
                parcel.writeString(realFileName)
                parcel.writeString(url)
            }

        }


        //2. Dichiarazione tipo BrandCategory
        data class BrandCategory(
                @SerializedName("code")
                val code: String,
                @SerializedName("name")
                val name: String?,
                @SerializedName("url")
                val url: String
        ) : Parcelable {

            companion object CREATOR : Parcelable.Creator<BrandCategory> {
                override fun createFromParcel(parcel: Parcel): BrandCategory {
                    // Only name may come back null; a null code or url throws on the assertion.
                    return BrandCategory(parcel.readString()!!, parcel.readString(), parcel.readString()!!)
                }

                override fun newArray(size: Int): Array<BrandCategory?> {
                    return arrayOfNulls(size)
                }
            }

            override fun describeContents() = 0

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(code)
                parcel.writeString(name)
                parcel.writeString(url)
            }
        }

        override fun describeContents() = 0

        /**
         * brandCategory and brandCategoryImage have non-null types, so they are written without a
         * presence flag, and the creator below reads them directly.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            //1. Scrittura di tutti i tipi di dato del componente
            brandCategory.writeToParcel(parcel, flags)
            brandCategoryImage.writeToParcel(parcel, flags)
            parcel.writeString(componentType)
            parcel.writeString(name)
            parcel.writeString(uid)
        }

        companion object CREATOR : Parcelable.Creator<BrandCategorySlotsComponent> {
            /**
             * Reads the two nested records first and then typeCode, name and uid, each of which
             * may be null, in the same order as the writer.
             */
            override fun createFromParcel(parcel: Parcel) =
                BrandCategorySlotsComponent( //2. Lettura dei dati, null dove previsto:
                        BrandCategory.createFromParcel(parcel),
                        BrandCategoryImage.createFromParcel(parcel),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString()
                )

            override fun newArray(size: Int) = arrayOfNulls<BrandCategorySlotsComponent>(size)
        }
        
        /**
         * Uses the same exact, case-sensitive name match as the outer getComponentType, with
         * Unknown as the fallback.
         */
        fun getComponentType(): ComponentType {
            val result =
               ComponentType.values().firstOrNull { it.name == componentType } ?: ComponentType.Unknown
            return result
        }



    } /*Dichiarazione enum Size --------------------------------------------------------------------*/
    /**
     * By default Gson maps these constants by name from the JSON. BlockSlotComponent also stores
     * them in the parcel as name strings and reads them with valueOf, so renaming a constant
     * changes both the JSON it accepts and the parcel format.
     */
    enum class Size {
        SHORT,
        LONG
    }

    /*Dichiarazione tipo image---------------------------------------------------------------------*/
    data class FallbackTileImage(
            @SerializedName("realFileName")
            val realFileName: String,
            @SerializedName("url")
            val url: String
    ):Parcelable {

        override fun describeContents() = 0

        /**
         * Writes no presence flag; ComponentAdaptedData writes that flag before calling this.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(realFileName)
            parcel.writeString(url)
        }

        companion object CREATOR : Parcelable.Creator<FallbackTileImage> {
            /**
             * Both strings are asserted non-null, so this expects a record written by
             * writeToParcel above.
             */
            override fun createFromParcel(parcel: Parcel) =
                FallbackTileImage( //2. Lettura dei dati, null dove previsto:
                        parcel.readString()!!,
                        parcel.readString()!!
                )

            override fun newArray(size: Int) = arrayOfNulls<FallbackTileImage>(size)
        }
    }

    /*Dichiarazione classe GridLayoutComponent-----------------------------------------------------*/
    data class GridLayoutComponent(
            @SerializedName("blockSlotComponents")
            val blockSlotComponents: List<BlockSlotComponent>?,
            @SerializedName("typeCode")
            private val componentType: String?,
            @SerializedName("name")
            val name: String?,
            @SerializedName("uid")
            val uid: String?
    ) : Parcelable {

        /**
         * A single cell of a grid. It may carry a banner, a product, text and link fields, and
         * optional horizontal and vertical Size values. checkIsAllProducts and checkIsBlog inspect
         * its product, title and content.
         */
        data class BlockSlotComponent(
                @SerializedName("banner")
                val banner: Banner?,
                @SerializedName("buttonText")
                val buttonText: String,
                @SerializedName("typeCode")
                private val componentType: String?,
                @SerializedName("content")
                val content: String,
                @SerializedName("name")
                val name: String?,
                @SerializedName("product")
                val product: Product?,
                @SerializedName("title")
                val title: String,
                @SerializedName("uid")
                val uid: String?,
                @SerializedName("urlLink")
                val urlLink: String,
                @SerializedName("horizontalLength")
                val horizontalLength: Size?,
                @SerializedName("verticalLength")
                val verticalLength: Size?
        ) : Parcelable {

            data class Banner(
                    @SerializedName("altText")
                    val altText: String,
                    @SerializedName("code")
                    val code: String,
                    @SerializedName("description")
                    val description: String,
                    @SerializedName("downloadURL")
                    val downloadURL: String,
                    @SerializedName("mime")
                    val mime: String,
                    @SerializedName("removable")
                    val removable: Boolean,
                    @SerializedName("size")
                    val size: Int,
                    @SerializedName("url")
                    val url: String?
            ) : Parcelable {

                companion object CREATOR : Parcelable.Creator<Banner> {
                    /**
                     * Reads five asserted strings, then the removable flag stored as an int (any
                     * non-zero value means true), then size, then url, which may be null. The
                     * order matches writeToParcel below.
                     */
                    override fun createFromParcel(parcel: Parcel): Banner {
                        return Banner(
                            parcel.readString()!!,
                            parcel.readString()!!,
                            parcel.readString()!!,
                            parcel.readString()!!,
                            parcel.readString()!!,
                            parcel.readInt() != 0,
                            parcel.readInt(),
                            parcel.readString()
                        )
                    }

                    override fun newArray(size: Int): Array<Banner?> {
                        return arrayOfNulls(size)
                    }
                }

                override fun describeContents() = 0

                override fun writeToParcel(parcel: Parcel, flags: Int) {
                    parcel.writeString(altText)
                    parcel.writeString(code)
                    parcel.writeString(description)
                    parcel.writeString(downloadURL)
                    parcel.writeString(mime)
                    // The boolean is written as 1 or 0 and turned back into a boolean by the != 0
                    // test in the creator.
                    parcel.writeInt(if (removable) 1 else 0)
                    parcel.writeInt(size)
                    parcel.writeString(url)
                }

            }

            /**
             * Uses the same exact name match against ComponentType, with Unknown as the fallback.
             */
            fun getComponentType(): ComponentType {
                val result =
                    ComponentType.values().firstOrNull { it.name == componentType } ?: ComponentType.Unknown
                return result
            }

            override fun describeContents() = 0

            /**
             * Banner, product and both sizes are nullable, so each gets a 0/1 flag. A Size is
             * stored as its constant name after the flag. For example, horizontalLength LONG
             * writes 1 and then "LONG", while null writes only 0.
             */
            override fun writeToParcel(parcel: Parcel, flags: Int) {
                //1. Scrittura di tutti i tipi di dato del componente

                //1.1 Scrittura del 1 tipo
                if (banner == null) {
                    parcel.writeInt(0)
                } else {
                    parcel.writeInt(1)
                    banner.writeToParcel(parcel, flags)
                }
                //1.2 Scrittura del 2 tipo
                parcel.writeString(buttonText)
                //1.3 Scrittura del 3 tipo
                parcel.writeString(componentType)
                //1.4 Scrittura del 4 tipo
                parcel.writeString(content)
                //1.5 Scrittura del 5 tipo
                parcel.writeString(name)
                //1.6 Scrittura del 6 tipo
                if (product == null) {
                    parcel.writeInt(0)
                } else {
                    parcel.writeInt(1)
                    product.writeToParcel(parcel, flags)
                }
                //1.7 Scrittura del 7 tipo
                parcel.writeString(title)
                //1.8 Scrittura del 8 tipo
                parcel.writeString(uid)
                //1.9 Scrittura del 9 tipo
                parcel.writeString(urlLink)
                //1.10 Scrittura del 10 tipo
                if (horizontalLength == null) {
                    parcel.writeInt(0)
                } else {
                    parcel.writeInt(1)
                    // The constant name is written as a string, so the reader needs valueOf with
                    // the same enum names.
                    parcel.writeString(horizontalLength.name)
                }
                //1.11 Scrittura del 11 tipo
                if (verticalLength == null) {
                    parcel.writeInt(0)
                } else {
                    parcel.writeInt(1)
                    parcel.writeString(verticalLength.name)
                }
            }

            companion object CREATOR : Parcelable.Creator<BlockSlotComponent> {
                /**
                 * Each flag is read immediately before the value it guards, in the writer's order.
                 * buttonText, content, title and urlLink are asserted non-null, and Size.valueOf
                 * throws IllegalArgumentException for a name that is not a constant.
                 */
                override fun createFromParcel(parcel: Parcel) =
                        BlockSlotComponent( //2. Lettura dei dati, null dove previsto:
                                if (parcel.readInt() == 0) null else Banner.createFromParcel(parcel),
                                parcel.readString()!!,
                                parcel.readString(),
                                parcel.readString()!!,
                                parcel.readString(),
                                if (parcel.readInt() == 0) null else Product.createFromParcel(parcel),
                                parcel.readString()!!,
                                parcel.readString(),
                                parcel.readString()!!,
                                if (parcel.readInt() == 0) null else Size.valueOf(parcel.readString()!!),
                                if (parcel.readInt() == 0) null else Size.valueOf(parcel.readString()!!)
                        )

                override fun newArray(size: Int) = arrayOfNulls<BlockSlotComponent>(size)
            }
        }

        /**
         * Matches this grid's own typeCode, which is separate from the outer component's typeCode.
         */
        fun getComponentType(): ComponentType {
            val result =
                ComponentType.values().firstOrNull { it.name == componentType } ?: ComponentType.Unknown
            return result
        }

        override fun describeContents() = 0

        /**
         * The slot list is written as a flag, then its size, then each slot through
         * BlockSlotComponent.writeToParcel, followed by typeCode, name and uid.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            //1. Scrittura di tutti i tipi di dato del componente

            //1.1 Scrittura del 1 tipo
            if (blockSlotComponents == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(blockSlotComponents.size)
                blockSlotComponents.forEach { blockSlotComponentItem -> blockSlotComponentItem.writeToParcel(parcel, flags) }
            }
            //1.2 Scrittura del 2 tipo
            parcel.writeString(componentType)
            //1.3 Scrittura del 3 tipo
            parcel.writeString(name)
            //1.4 Scrittura del 4 tipo
            parcel.writeString(uid)
        }

        companion object CREATOR : Parcelable.Creator<GridLayoutComponent> {
            /**
             * The first readInt is the flag and the second is the slot count, which decides how
             * many BlockSlotComponent records are consumed before the three strings.
             */
            override fun createFromParcel(parcel: Parcel) =
                GridLayoutComponent( //2. Lettura dei dati, null dove previsto:
                        if (parcel.readInt() == 0) null else Array(parcel.readInt()) { BlockSlotComponent.createFromParcel(parcel) }.asList(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString()
                )

            override fun newArray(size: Int) = arrayOfNulls<GridLayoutComponent>(size)
        }
    }
}
