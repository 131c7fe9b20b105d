/*
 * Declares one typed key per Retrofit service interface. Callers pass a list of these keys to
 * ApiFactory.createServices, which builds each interface with Retrofit and stores the instance
 * under its key in an ApiContainer. Later, getService(key) reads that instance back, cast to the
 * key's type parameter. Because a key is a data class over a Class object, equality and hashing
 * follow that class rather than the identity of the constant.
 */
package com.gartetra.asw.consumer2.network.network.services

import com.gartetra.asw.consumer2.network.services.AddressService
import com.gartetra.asw.consumer2.network.services.BeautyProfileService
import com.gartetra.asw.consumer2.network.services.CartService
import com.gartetra.asw.consumer2.network.services.CatalogService
import com.gartetra.asw.consumer2.network.services.CategoriesService
import com.gartetra.asw.consumer2.network.services.CheckoutService
import com.gartetra.asw.consumer2.network.services.ComponentService
import com.gartetra.asw.consumer2.network.services.ConfigurationsService
import com.gartetra.asw.consumer2.network.services.ConsentService
import com.gartetra.asw.consumer2.network.services.ContactService
import com.gartetra.asw.consumer2.network.services.DeliveryService
import com.gartetra.asw.consumer2.network.services.EngravingService
import com.gartetra.asw.consumer2.network.services.ExperianService
import com.gartetra.asw.consumer2.network.services.ForgottenPasswordService
import com.gartetra.asw.consumer2.network.services.FormService
import com.gartetra.asw.consumer2.network.services.GenericAuthenticatedService
import com.gartetra.asw.consumer2.network.services.GenericService
import com.gartetra.asw.consumer2.network.services.GiftcardService
import com.gartetra.asw.consumer2.network.services.LoyaltyService
import com.gartetra.asw.consumer2.network.services.MarketplaceService
import com.gartetra.asw.consumer2.network.services.NotificationPreferenceService
import com.gartetra.asw.consumer2.network.services.OAuthService
import com.gartetra.asw.consumer2.network.services.OrderService
import com.gartetra.asw.consumer2.network.services.PageService
import com.gartetra.asw.consumer2.network.services.PaymentDetailsService
import com.gartetra.asw.consumer2.network.services.PhoneVerificationService
import com.gartetra.asw.consumer2.network.services.PostOfficeService
import com.gartetra.asw.consumer2.network.services.ProductInterestsService
import com.gartetra.asw.consumer2.network.services.ProductService
import com.gartetra.asw.consumer2.network.services.PromotionsService
import com.gartetra.asw.consumer2.network.services.PurchasedProductsService
import com.gartetra.asw.consumer2.network.services.StoreService
import com.gartetra.asw.consumer2.network.services.UserService
import com.gartetra.asw.consumer2.network.services.WishlistService

object Services {

    /**
     * Equality and hashCode come from serviceClass alone, so a
     * ServiceType(CartService::class.java) created anywhere equals CART_SERVICE and finds the same
     * ApiContainer entry. T exists only at compile time, and it is what gives getService its
     * result type.
     */
    data class ServiceType<T>(
        val serviceClass: Class<T>
    )

    /**
     * Each constant's declared type parameter is the class it wraps, so
     * getService(ADDRESS_SERVICE) returns an AddressService with no cast at the call site.
     */
    val ADDRESS_SERVICE: ServiceType<AddressService> =
        ServiceType(AddressService::class.java)
    val BEAUTY_PROFILE_SERVICE: ServiceType<BeautyProfileService> =
        ServiceType(BeautyProfileService::class.java)
    val CART_SERVICE: ServiceType<CartService> = ServiceType(CartService::class.java)
    val CATALOG_SERVICE: ServiceType<CatalogService> =
        ServiceType(CatalogService::class.java)
    val CATEGORIES_SERVICE: ServiceType<CategoriesService> =
        ServiceType(CategoriesService::class.java)
    val CHECKOUT_SERVICE: ServiceType<CheckoutService> =
        ServiceType(CheckoutService::class.java)
    val COMPONENT_SERVICE: ServiceType<ComponentService> =
        ServiceType(ComponentService::class.java)
    val CONFIGURATIONS_SERVICE: ServiceType<ConfigurationsService> =
        ServiceType(ConfigurationsService::class.java)
    val CONSENT_SERVICE: ServiceType<ConsentService> = ServiceType(ConsentService::class.java)
    val DELIVERY_SERVICE: ServiceType<DeliveryService> = ServiceType(DeliveryService::class.java)
    val FORGOTTEN_PASSWORD_SERVICE: ServiceType<ForgottenPasswordService> =
        ServiceType(ForgottenPasswordService::class.java)
    val FORM_SERVICE: ServiceType<FormService> = ServiceType(FormService::class.java)
    /**
     * GENERIC_SERVICE and GENERIC_AUTHENTICATED_SERVICE wrap different interfaces, so they are
     * distinct keys and can both be requested in one createServices call.
     */
    val GENERIC_SERVICE: ServiceType<GenericService> = ServiceType(GenericService::class.java)
    val GENERIC_AUTHENTICATED_SERVICE: ServiceType<GenericAuthenticatedService> =
        ServiceType(GenericAuthenticatedService::class.java)
    val GIFTCARD_SERVICE: ServiceType<GiftcardService> = ServiceType(GiftcardService::class.java)
    val LOYALTY_SERVICE: ServiceType<LoyaltyService> = ServiceType(LoyaltyService::class.java)
    val NOTIFICATION_PREFERENCE_SERVICE: ServiceType<NotificationPreferenceService> =
        ServiceType(NotificationPreferenceService::class.java)
    /**
     * A service can only be fetched from an ApiContainer if its constant was in the list given to
     * createServices; otherwise the map holds no entry for it.
     */
    val OAUTH_SERVICE: ServiceType<OAuthService> = ServiceType(OAuthService::class.java)
    val ORDER_SERVICE: ServiceType<OrderService> = ServiceType(OrderService::class.java)
    val PAGE_SERVICE: ServiceType<PageService> = ServiceType(PageService::class.java)
    val PAYMENT_DETAILS_SERVICE: ServiceType<PaymentDetailsService> =
        ServiceType(PaymentDetailsService::class.java)
    val POST_OFFICE_SERVICE: ServiceType<PostOfficeService> =
        ServiceType(PostOfficeService::class.java)
    val PRODUCT_SERVICE: ServiceType<ProductService> = ServiceType(ProductService::class.java)
    val PURCHASED_PRODUCTS_SERVICE: ServiceType<PurchasedProductsService> =
        ServiceType(PurchasedProductsService::class.java)
    /**
     * Declaration order here carries no meaning: lookups go by key equality, and the list passed
     * to createServices decides what gets built.
     */
    val STORE_SERVICE: ServiceType<StoreService> = ServiceType(StoreService::class.java)
    val MARKETPLACE_SERVICE: ServiceType<MarketplaceService> =
        ServiceType(MarketplaceService::class.java)
    val PRODUCT_INTERESTS_SERVICE: ServiceType<ProductInterestsService> =
        ServiceType(ProductInterestsService::class.java)
    /**
     * Two constants wrapping the same class would be equal keys and share one container entry;
     * here each class appears in exactly one constant.
     */
    val USER_SERVICE: ServiceType<UserService> = ServiceType(UserService::class.java)
    val WISHLIST_SERVICE: ServiceType<WishlistService> = ServiceType(WishlistService::class.java)
    val PHONE_VERIFICATION_SERVICE: ServiceType<PhoneVerificationService> =
        ServiceType(PhoneVerificationService::class.java)
    val ENGRAVING_SERVICE: ServiceType<EngravingService> =
        ServiceType(EngravingService::class.java)
    val EXPERIAN_SERVICE: ServiceType<ExperianService> = ServiceType(ExperianService::class.java)
    val PROMOTIONS_SERVICE: ServiceType<PromotionsService> =
        ServiceType(PromotionsService::class.java)
    /**
     * All 34 constants are initialized together when Services is first accessed, because they are
     * properties of a single object.
     */
    val CONTACT_SERVICE: ServiceType<ContactService> = ServiceType(ContactService::class.java)

}
