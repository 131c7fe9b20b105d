/*
 * Turns a PageType2 screen into a display name through pageName() and a parameter map through
 * toAnalyticsMap(). Every map is built by buildParams from the screen's contentGroup.code,
 * pageSection.code and language, and only ProductListPage adds a fourth entry, event_label, whose
 * value comes from layoutName() on its viewType. Both when expressions list every PageType2
 * subtype with no else branch, so a new subtype stops this file compiling until it gets both a
 * name and a map here. PageTrackingMapper only forwards to these extensions and holds no state, so
 * its calls may come in any order.
 */
package analytics.pages

import zj.ProductGridSpan

// Standard analytics params shared by every page-view: content group, page section and language.
private fun buildParams(contentGroup: ContentGroup, pageSection: PageSection, language: String) =
    mapOf(
        "content_group" to contentGroup.code,
        "page_section" to pageSection.code,
        "page_language" to language
    )

// Human-readable page name reported for each UiState variant.
fun PageType2.pageName(): String = when (this) {
    is PageType2.WelcomePage -> "Welcome Page"
    is PageType2.NotMemberLoginPage -> "Non Member Club Push page - Login Version"
    is PageType2.OptInPage -> "Opt-in permissions overlay"
    is PageType2.AddCardManuallyPage -> "Add Acme card camera overlay - Manually"
    is PageType2.AddCardByCameraPage -> "Add Acme card camera overlay"
    is PageType2.NotMemberRegistrationPage -> "Non Member Club Push page - Registration version"
    is PageType2.EmailAutodetectPage -> "Enter Email Page (Login/Register)"
    is PageType2.LoginPage -> "Login"
    is PageType2.LoginErrorPage -> "Loggin in error"
    is PageType2.ForgotPasswordPage -> "Forgot password page"
    is PageType2.ChangePasswordPage -> "Change password Page"
    is PageType2.InvalidLinkPage -> "Link is no longer valid Error Page"
    is PageType2.CreatePasswordPage -> "Create password page"
    is PageType2.AccountCreationErrorPage -> "Create password page"
    is PageType2.ClubMemberRegistrationPage -> "Club member Registration form"
    is PageType2.NotClubMemberRegistrationPage -> "Club non-member Registration form"
    is PageType2.MemberCreateAccountPage -> "Account created page for Club Member user"
    is PageType2.NotMemberCreateAccountPage -> "Account created page for Club NON-Member user"
    is PageType2.FoldersPage -> "Promotions page"
    is PageType2.MyLoyaltyPage -> "My Acme page"
    is PageType2.OfflineShoppingList -> "Winkelmandje"
    is PageType2.CartPage -> "Winkelmandje"
    is PageType2.ProductDetailPage -> "PDP - ${productName}"
    is PageType2.CheckoutEnterEmailPage -> "Account - Enter email page"
    is PageType2.CheckoutGuestRegistrationPage -> "Guest flow - Registration"
    is PageType2.CheckoutIncompleteProfilePage -> "Logged in flow - Incomplete profile"
    is PageType2.CheckoutLoggedInSixteenPage -> "Logged in flow - Under 16 years old"
    is PageType2.CheckoutMemberLoginPage -> "Member login page"
    is PageType2.CheckoutDeliveryMethodPage -> "Checkout Delivery Method"
    is PageType2.CheckoutPaymentPage -> "Payment page"
    is PageType2.OrderConfirmationPage -> "Confirmation page"
    is PageType2.StoreFinderScreen -> "Storelocator"
    is PageType2.AppSettingsScreen -> "App and Privacy Settings"
    is PageType2.TermsAndConditionsPage -> "Terms and Conditions"
    is PageType2.KVClubBenefits -> "Acme Club benefits"
    is PageType2.KVCardPage -> "Acme Card page"
    is PageType2.OrderHistoryPage -> "Order history page"
    is PageType2.OrderDetailsPage -> "Order Details page"
    is PageType2.CommunicationPreferencesPage -> "Communication Preferences Page"
    is PageType2.PersonalDetailsPage -> "Personal Details page"
    is PageType2.AccountAddPointsPage -> pageName
    is PageType2.AccountProfilePage -> "My profile"
    is PageType2.HomePage -> pageName
    is PageType2.TorteNiaPage -> pageName
    is PageType2.SearchPage -> pageName
    is PageType2.ProductListPage -> pageName
    is PageType2.WishListPage -> pageName
}

// Maps this UiState to an analytics params map.
fun PageType2.toAnalyticsMap() = when (this) {
    is PageType2.WelcomePage -> buildParams(contentGroup, pageSection, language)
    is PageType2.NotMemberLoginPage -> buildParams(contentGroup, pageSection, language)
    is PageType2.OptInPage -> buildParams(contentGroup, pageSection, language)
    is PageType2.AddCardManuallyPage -> buildParams(contentGroup, pageSection, language)
    is PageType2.AddCardByCameraPage -> buildParams(contentGroup, pageSection, language)
    is PageType2.NotMemberRegistrationPage -> buildParams(contentGroup, pageSection, language)
    is PageType2.EmailAutodetectPage -> buildParams(contentGroup, pageSection, language)
    is PageType2.LoginPage -> buildParams(contentGroup, pageSection, language)
    is PageType2.LoginErrorPage -> buildParams(contentGroup, pageSection, language)
    is PageType2.ForgotPasswordPage -> buildParams(contentGroup, pageSection, language)
    is PageType2.ChangePasswordPage -> buildParams(contentGroup, pageSection, language)
    is PageType2.InvalidLinkPage -> buildParams(contentGroup, pageSection, language)
    is PageType2.AccountCreationErrorPage -> buildParams(contentGroup, pageSection, language)
    is PageType2.ClubMemberRegistrationPage -> buildParams(contentGroup, pageSection, language)
    is PageType2.CreatePasswordPage -> buildParams(contentGroup, pageSection, language)
    is PageType2.MemberCreateAccountPage -> buildParams(contentGroup, pageSection, language)
    is PageType2.NotClubMemberRegistrationPage -> buildParams(contentGroup, pageSection, language)
    is PageType2.NotMemberCreateAccountPage -> buildParams(contentGroup, pageSection, language)
    is PageType2.CartPage -> buildParams(contentGroup, pageSection, language)
    is PageType2.ProductDetailPage -> buildParams(contentGroup, pageSection, language)
    is PageType2.CheckoutEnterEmailPage -> buildParams(contentGroup, pageSection, language)
    is PageType2.CheckoutGuestRegistrationPage -> buildParams(contentGroup, pageSection, language)
    is PageType2.CheckoutIncompleteProfilePage -> buildParams(contentGroup, pageSection, language)
    is PageType2.CheckoutLoggedInSixteenPage -> buildParams(contentGroup, pageSection, language)
    is PageType2.CheckoutMemberLoginPage -> buildParams(contentGroup, pageSection, language)
    is PageType2.OfflineShoppingList -> buildParams(contentGroup, pageSection, language)
    is PageType2.CheckoutDeliveryMethodPage -> buildParams(contentGroup, pageSection, language)
    is PageType2.CheckoutPaymentPage -> buildParams(contentGroup, pageSection, language)
    is PageType2.OrderConfirmationPage -> buildParams(contentGroup, pageSection, language)
    is PageType2.StoreFinderScreen -> buildParams(contentGroup, pageSection, language)
    is PageType2.AppSettingsScreen -> buildParams(contentGroup, pageSection, language)
    is PageType2.TermsAndConditionsPage -> buildParams(contentGroup, pageSection, language)
    is PageType2.KVClubBenefits -> buildParams(contentGroup, pageSection, language)
    is PageType2.KVCardPage -> buildParams(contentGroup, pageSection, language)
    is PageType2.OrderDetailsPage -> buildParams(contentGroup, pageSection, language)
    is PageType2.OrderHistoryPage -> buildParams(contentGroup, pageSection, language)
    is PageType2.CommunicationPreferencesPage -> buildParams(contentGroup, pageSection, language)
    is PageType2.PersonalDetailsPage -> buildParams(contentGroup, pageSection, language)
    is PageType2.AccountAddPointsPage -> buildParams(contentGroup, pageSection, language)
    is PageType2.AccountProfilePage -> buildParams(contentGroup, pageSection, language)
    is PageType2.HomePage -> buildParams(contentGroup, pageSection, language)
    is PageType2.TorteNiaPage -> buildParams(contentGroup, pageSection, language)
    is PageType2.SearchPage -> buildParams(contentGroup, pageSection, language)
    is PageType2.ProductListPage -> buildParams(contentGroup, pageSection, language).toMutableMap().also {
        // The read-only map from buildParams is copied with toMutableMap so the label can be
        // added, and insertion order is kept, so event_label comes after page_language. For
        // example, a ProductListPage whose viewType is DOUBLE yields content_group, page_section,
        // page_language and event_label = "grid". A MutableMap is still a Map<String, String>, so
        // the whole when keeps that type for callers.
        it["event_label"] = viewType.layoutName()
    }
    is PageType2.WishListPage -> buildParams(contentGroup, pageSection, language)
    is PageType2.FoldersPage -> buildParams(contentGroup, pageSection, language)
    is PageType2.MyLoyaltyPage -> buildParams(contentGroup, pageSection, language)
}

// Event label for the product list layout: single column is "list", two columns is "grid".
fun ProductGridSpan.layoutName(): String = when (this) {
    // This when has no else branch and compiles only because every ProductGridSpan constant is
    // listed, so a new constant there breaks this file until it is given a label, which then flows
    // into event_label.
    ProductGridSpan.SINGLE -> "list"
    ProductGridSpan.DOUBLE -> "grid"
}

/** Static-style access for callers that name the mapper. */
object PageTrackingMapper {
    /**
     * Delegates to the extension, so the names match it exactly. In that extension, the bare
     * pageName in some branches is the smart-cast subtype's own property, not a recursive call,
     * and ProductDetailPage builds its name from productName, so a productName of "Milk" gives
     * "PDP - Milk". Names are not unique: CartPage and OfflineShoppingList both give
     * "Winkelmandje", and CreatePasswordPage and AccountCreationErrorPage both give "Create
     * password page", so a name alone cannot tell those screens apart.
     */
    fun pageName(screen: PageType2) = screen.pageName()
    /**
     * Returns the same map the extension builds, typed as Map<String, String>. Every result holds
     * content_group, page_section and page_language, and event_label is added only for
     * ProductListPage. The language is passed through unchanged, so a screen whose language is
     * "nl" reports page_language = "nl" next to the codes of its content group and page section.
     */
    fun toAnalyticsMap(screen: PageType2) = screen.toAnalyticsMap()
    /**
     * Forwards to ProductGridSpan.layoutName(), so a caller can get "list" or "grid" for a span
     * without building a ProductListPage first.
     */
    fun layoutName(span: ProductGridSpan) = span.layoutName()
}
