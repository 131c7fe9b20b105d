/*
 * Builds Gson instances that read and write GandalfComponent values polymorphically. One
 * CustomRuntimeTypeAdapterFactory is created with GandalfComponent as its base type and "typeCode"
 * as its type field name. It pairs each concrete component class with a text label. createGson can
 * add caller-supplied class and label pairs to that same factory, then registers it on a fresh
 * GsonBuilder and wraps the built Gson in GandalfGson. The factory lives in the object and
 * createGson changes it, so pairs added in one call are still present in every later call.
 */
package cache

import com.google.gson.GsonBuilder
import com.gartetra.asw.consumer2.network.network.CustomRuntimeTypeAdapterFactory
import com.gartetra.aswgandalf.model.GandalfBannerBlockSlotComponent
import com.gartetra.aswgandalf.model.GandalfBeautyProfileComponent
import com.gartetra.aswgandalf.model.GandalfBlocksGridComponent
import com.gartetra.aswgandalf.model.GandalfBlogInspirationComponent
import com.gartetra.aswgandalf.model.GandalfBrandCarouselComponent
import com.gartetra.aswgandalf.model.GandalfBuyAgainComponent
import com.gartetra.aswgandalf.model.GandalfCMSImageComponent
import com.gartetra.aswgandalf.model.GandalfCMSLinkComponent
import com.gartetra.aswgandalf.model.GandalfCMSParagraphComponent
import com.gartetra.aswgandalf.model.GandalfCMSSuperDealComponent
import com.gartetra.aswgandalf.model.GandalfCMSSuperDealContainerComponent
import com.gartetra.aswgandalf.model.GandalfCategoriesComponent
import com.gartetra.aswgandalf.model.GandalfCategoryCarouselComponent
import com.gartetra.aswgandalf.model.GandalfCategoryCarouselItemComponent
import com.gartetra.aswgandalf.model.GandalfCategoryFeatureComponent
import com.gartetra.aswgandalf.model.GandalfCollapsingTextComponent
import com.gartetra.aswgandalf.model.GandalfColoredBannerCarouselItemComponent
import com.gartetra.aswgandalf.model.GandalfComponent
import com.gartetra.aswgandalf.model.GandalfCountdownComponent
import com.gartetra.aswgandalf.model.GandalfEnhancedProductBlockSlotComponent
import com.gartetra.aswgandalf.model.GandalfExtendedBannerCarouselComponent
import com.gartetra.aswgandalf.model.GandalfExtendedBrandsCarouselComponent
import com.gartetra.aswgandalf.model.GandalfFeaturedComponent
import com.gartetra.aswgandalf.model.GandalfGeneralContainerComponent
import com.gartetra.aswgandalf.model.GandalfGeneralTabComponent
import com.gartetra.aswgandalf.model.GandalfGridLayoutComponent
import com.gartetra.aswgandalf.model.GandalfHairColoringComponent
import com.gartetra.aswgandalf.model.GandalfHarmochromiaComponent
import com.gartetra.aswgandalf.model.GandalfImageCarouselComponent
import com.gartetra.aswgandalf.model.GandalfImageTextBannerComponent
import com.gartetra.aswgandalf.model.GandalfInsiderComponent
import com.gartetra.aswgandalf.model.GandalfLastOrderComponent
import com.gartetra.aswgandalf.model.GandalfLoyaltyComponent
import com.gartetra.aswgandalf.model.GandalfMainBannerComponent
import com.gartetra.aswgandalf.model.GandalfModifaceComponent
import com.gartetra.aswgandalf.model.GandalfNavigationTabWithProductCarouselComponent
import com.gartetra.aswgandalf.model.GandalfNavigationTabWithPromoBannersComponent
import com.gartetra.aswgandalf.model.GandalfNestedBannerComponent
import com.gartetra.aswgandalf.model.GandalfNestedTabComponent
import com.gartetra.aswgandalf.model.GandalfOfferContainerComponent
import com.gartetra.aswgandalf.model.GandalfPersonalOffersComponent
import com.gartetra.aswgandalf.model.GandalfProductBlockSlotComponent
import com.gartetra.aswgandalf.model.GandalfProductCarouselComponent
import com.gartetra.aswgandalf.model.GandalfProductOfDayComponent
import com.gartetra.aswgandalf.model.GandalfProductRecallComponent
import com.gartetra.aswgandalf.model.GandalfPromoBannerComponent
import com.gartetra.aswgandalf.model.GandalfPromoResponsiveBannerComponent
import com.gartetra.aswgandalf.model.GandalfQuickLinksComponent
import com.gartetra.aswgandalf.model.GandalfServicesComponent
import com.gartetra.aswgandalf.model.GandalfSocialComponent
import com.gartetra.aswgandalf.model.GandalfStoreLocatorComponent
import com.gartetra.aswgandalf.model.GandalfTextComponent
import com.gartetra.aswgandalf.model.GandalfTitleComponent
import com.gartetra.aswgandalf.model.GandalfTopCategoriesComponent
import com.gartetra.aswgandalf.model.GandalfTopImageCarouselComponent
import com.gartetra.aswgandalf.model.GandalfTopProductsComponent
import gandalf.GandalfColoredBannerCarouselComponent as ColoredBannerCarouselComponent
import util.KeyValuePair

/**
 * As a Kotlin object this is initialized once, on first access. componentTypeAdapter is therefore
 * built a single time and shared by every caller of createGson.
 */
object ComponentGsonFactory {
    /**
     * Each registerSubtype call pairs one class with one label and returns the factory, so the
     * calls chain into one expression. Labels do not follow one rule from class names. Some keep
     * the Gandalf prefix ("GandalfLoyaltyComponent") and most drop it ("CategoriesComponent"). A
     * few differ outright: GandalfPersonalOffersComponent is paired with "OfferCategoryComponent"
     * and GandalfCMSSuperDealContainerComponent with "SuperdealComponentContainer".
     * ColoredBannerCarouselComponent is the alias-imported class from the gandalf package, not one
     * from the model package. When adding a pair, copy the label exactly as the typeCode text,
     * case included.
     */
    private val componentTypeAdapter: CustomRuntimeTypeAdapterFactory<GandalfComponent> =
            CustomRuntimeTypeAdapterFactory.of(GandalfComponent::class.java, "typeCode", true)
                    .registerSubtype(
                            GandalfBrandCarouselComponent::class.java,
                            "BrandCarouselComponent"
                    )
                    .registerSubtype(
                            GandalfTopImageCarouselComponent::class.java,
                            "GandalfTopImageCarouselComponent"
                    )
                    .registerSubtype(
                            GandalfLoyaltyComponent::class.java,
                            "GandalfLoyaltyComponent"
                    )
                    .registerSubtype(
                            GandalfCategoriesComponent::class.java,
                            "CategoriesComponent"
                    )
                    .registerSubtype(
                            GandalfServicesComponent::class.java,
                            "ServicesComponent"
                    )
                    .registerSubtype(
                            GandalfImageCarouselComponent::class.java,
                            "GandalfImageCarouselComponent"
                    )
                    .registerSubtype(
                            GandalfPromoBannerComponent::class.java,
                            "PromoBannerComponent"
                    )
                    .registerSubtype(
                            GandalfProductCarouselComponent::class.java,
                            "ProductCarouselComponent"
                    )
                    .registerSubtype(
                            GandalfCategoryFeatureComponent::class.java,
                            "CategoryFeatureComponent"
                    )
                    .registerSubtype(
                            GandalfGeneralContainerComponent::class.java,
                            "GeneralContainerComponent"
                    )
                    .registerSubtype(
                            GandalfPromoResponsiveBannerComponent::class.java,
                            "PromoResponsiveBannerComponent"
                    )
                    .registerSubtype(
                            GandalfBlogInspirationComponent::class.java,
                            "BlogInspirationComponent"
                    )
                    .registerSubtype(
                            GandalfCategoryCarouselComponent::class.java,
                            "CategoryCarouselComponent"
                    )
                    .registerSubtype(
                            GandalfCategoryCarouselItemComponent::class.java,
                            "CategoryCarouselItemComponent"
                    )
                    .registerSubtype(
                            GandalfTopProductsComponent::class.java,
                            "TopProductsComponent"
                    )
                    .registerSubtype(
                            GandalfProductOfDayComponent::class.java,
                            "GandalfProductOfDayComponent"
                    ).registerSubtype(
                            GandalfHarmochromiaComponent::class.java,
                            "HarmochromiaComponent"
                    ).registerSubtype(
                            GandalfGridLayoutComponent::class.java,
                            "GridLayoutComponent"
                    ).registerSubtype(
                            GandalfBlocksGridComponent::class.java,
                            "BlocksGridComponent"
                    )
                    .registerSubtype(
                            GandalfBannerBlockSlotComponent::class.java,
                            "BannerBlockSlotComponent"
                    )
                    .registerSubtype(
                            GandalfProductBlockSlotComponent::class.java,
                            "ProductBlockSlotComponent"
                    )
                    .registerSubtype(
                            GandalfEnhancedProductBlockSlotComponent::class.java,
                            "EnhancedProductBlockSlotComponent"
                    )
                    .registerSubtype(
                            GandalfSocialComponent::class.java,
                            "SocialComponent"
                    )
                    .registerSubtype(
                            GandalfCMSParagraphComponent::class.java,
                            "CMSParagraphComponent"
                    )
                    .registerSubtype(
                            GandalfModifaceComponent::class.java,
                            "ModifaceComponent"
                    )
                    .registerSubtype(
                            GandalfHairColoringComponent::class.java,
                            "HairColoringComponent"
                    )
                    .registerSubtype(
                            GandalfImageTextBannerComponent::class.java,
                            "ImageTextBannerComponent"
                    )
                    .registerSubtype(
                            GandalfTextComponent::class.java,
                            "TextComponent"
                    )
                    .registerSubtype(
                            GandalfLastOrderComponent::class.java,
                            "GandalfLastOrderComponent"
                    )
                    .registerSubtype(
                            GandalfStoreLocatorComponent::class.java,
                            "GandalfStoreLocatorComponent"
                    )
                    .registerSubtype(
                            GandalfQuickLinksComponent::class.java,
                            "QuickLinksComponent"
                    )
                    .registerSubtype(
                            GandalfGeneralTabComponent::class.java,
                            "GeneralTabComponent"
                    )
                    .registerSubtype(
                            GandalfNavigationTabWithPromoBannersComponent::class.java,
                            "NavigationTabWithPromoBannersComponent"
                    )
                    .registerSubtype(
                            GandalfNavigationTabWithProductCarouselComponent::class.java,
                            "NavigationTabWithProductCarouselComponent"
                    )
                    .registerSubtype(
                            GandalfExtendedBrandsCarouselComponent::class.java,
                            "GandalfExtendedBrandsCarouselComponent"
                    )
                    .registerSubtype(
                            GandalfExtendedBannerCarouselComponent::class.java,
                            "GandalfExtendedBannerCarouselComponent"
                    )
                    .registerSubtype(
                            GandalfTopCategoriesComponent::class.java,
                            "GandalfTopCategoriesComponent"
                    )
                    .registerSubtype(
                            GandalfFeaturedComponent::class.java,
                            "FeaturedComponent"
                    )
                    .registerSubtype(
                            GandalfInsiderComponent::class.java,
                            "InsiderComponent"
                    )
                    .registerSubtype(
                            GandalfCountdownComponent::class.java,
                            "CountdownComponent"
                    ).registerSubtype(
                            GandalfCMSLinkComponent::class.java,
                            "CMSLinkComponent"
                    ).registerSubtype(
                            GandalfProductRecallComponent::class.java,
                            "ProductRecallComponent"
                    ).registerSubtype(
                            GandalfBuyAgainComponent::class.java,
                            "BuyAgainComponent"
                    ).registerSubtype(
                            GandalfBeautyProfileComponent::class.java,
                            "BeautyProfileComponent"
                    ).registerSubtype(
                            GandalfTitleComponent::class.java,
                            "TitleComponent"
                    ).registerSubtype(
                            GandalfMainBannerComponent::class.java,
                            "MainBannerComponent"
                    ).registerSubtype(
                            GandalfColoredBannerCarouselItemComponent::class.java,
                            "ColoredBannerCarouselItemComponent"
                    ).registerSubtype(
                            ColoredBannerCarouselComponent::class.java,
                            "ColoredBannerCarouselComponent"
                    ).registerSubtype(
                            GandalfCMSImageComponent::class.java,
                            "CMSImageComponent"
                    ).registerSubtype(
                            GandalfPersonalOffersComponent::class.java,
                            "OfferCategoryComponent"
                    ).registerSubtype(
                            GandalfOfferContainerComponent::class.java,
                            "OfferContainerComponent"
                    ).registerSubtype(
                            GandalfCollapsingTextComponent::class.java,
                            "CollapsingTextComponent"
                    ).registerSubtype(
                            GandalfNestedTabComponent::class.java,
                            "NestedTabComponent"
                    ).registerSubtype(
                            GandalfNestedBannerComponent::class.java,
                            "NestedBannerComponent"
                    ).registerSubtype(
                            GandalfCMSSuperDealContainerComponent::class.java,
                            "SuperdealComponentContainer"
                    ).registerSubtype(
                            GandalfCMSSuperDealComponent::class.java,
                            "SuperdealComponent"
                    )

    /**
     * customComponents lets a caller extend the built-in pairs: each KeyValuePair gives the
     * component class as key and its label as value. With the default null, or with an empty list,
     * nothing is added. The Gson then knows only the pairs above plus any left by earlier calls.
     * For example, passing one pair of SomeComponent::class.java and "SomeComponent" adds that
     * pair to the shared factory before the builder gets it, and the pair stays registered for
     * later calls.
     */
    fun createGson(customComponents: List<KeyValuePair<Class<out GandalfComponent>, String>>? = null): GandalfGson {
        // A new builder is made on every call, so each returned Gson is a separate instance and
        // only the type adapter factory is shared between them.
        val builder = GsonBuilder()
        // apply is used only to call registerSubtype on the shared factory without naming it, and
        // its return value is discarded. The safe call skips the loop entirely when
        // customComponents is null. Pairs are added in list order to the object-level factory
        // itself, on top of all earlier pairs, not to a copy. This step comes before the factory
        // is handed to the builder and create is called, so the new pairs are already in place
        // when the Gson is built.
        componentTypeAdapter.apply { customComponents?.forEach { registerSubtype(it.key, it.value) } }
        // registerTypeAdapterFactory adds the factory to the builder and returns the builder.
        // create then builds the Gson, which is passed to the GandalfGson constructor as its only
        // argument.
        return GandalfGson(builder.registerTypeAdapterFactory(componentTypeAdapter).create())
    }
}
