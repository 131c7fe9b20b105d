/*
 * Fixes the string each content group sends as content_group in page-view parameters. CATEGORY_PLP
 * and PROMO_PLP share "Category lister page", so the code alone cannot tell them apart.
 */
package analytics.pages

/**
 * Content group for page-view events.
 */
enum class ContentGroup(val code: String) {
    ONBOARDING("Onboarding"),
    HOMEPAGE("Homepage"),
    FOLDERS("Promo page"),
    LOYALTY("Loyalty"),
    PROFILE("Profile"),
    CART_PAGE("Cart page"),
    CHECKOUT("Checkout"),
    CHECKOUT_PAGE("Checkout page"),
    PDP("Product detail page"),
    SEARCH("Search"),
    CATEGORY_PLP("Category lister page"),
    BRAND_PLP("Brand page"),
    PROMO_PLP("Category lister page"),
    PURCHASED("Lister"),
    WISHLIST("Wishlist"),
    STATIC("Static content page")
}
