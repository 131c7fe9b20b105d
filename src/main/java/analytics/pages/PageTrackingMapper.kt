package analytics.pages

import analytics.pages.PageType2 as EnrollmentUiState
import zj.ProductGridSpan

// Standard analytics params shared by every page-view: content group, page section and language.
private fun buildParams(contentGroup: ContentGroup, pageSection: PageSection, language: String) =
    mapOf(
        "content_group" to contentGroup.code,
        "page_section" to pageSection.code,
        "page_language" to language
    )

// Human-readable page name reported for each UiState variant.
fun EnrollmentUiState.pageName(): String = when (this) {
    is EnrollmentUiState.WelcomePage -> "Welcome Page"
    is EnrollmentUiState.NotMemberLoginPage -> "Non Member Club Push page - Login Version"
    is EnrollmentUiState.OptInPage -> "Opt-in permissions overlay"
    is EnrollmentUiState.AddCardManuallyPage -> "Add Acme card camera overlay - Manually"
    is EnrollmentUiState.AddCardByCameraPage -> "Add Acme card camera overlay"
    is EnrollmentUiState.NotMemberRegistrationPage -> "Non Member Club Push page - Registration version"
    is EnrollmentUiState.EmailAutodetectPage -> "Enter Email Page (Login/Register)"
    is EnrollmentUiState.LoginPage -> "Login"
    is EnrollmentUiState.LoginErrorPage -> "Loggin in error"
    is EnrollmentUiState.ForgotPasswordPage -> "Forgot password page"
    is EnrollmentUiState.ChangePasswordPage -> "Change password Page"
    is EnrollmentUiState.InvalidLinkPage -> "Link is no longer valid Error Page"
    is EnrollmentUiState.CreatePasswordPage -> "Create password page"
    is EnrollmentUiState.AccountCreationErrorPage -> "Create password page"
    is EnrollmentUiState.ClubMemberRegistrationPage -> "Club member Registration form"
    is EnrollmentUiState.NotClubMemberRegistrationPage -> "Club non-member Registration form"
    is EnrollmentUiState.MemberCreateAccountPage -> "Account created page for Club Member user"
    is EnrollmentUiState.NotMemberCreateAccountPage -> "Account created page for Club NON-Member user"
    is EnrollmentUiState.FoldersPage -> "Promotions page"
    is EnrollmentUiState.MyLoyaltyPage -> "My Acme page"
    is EnrollmentUiState.OfflineShoppingList -> "Winkelmandje"
    is EnrollmentUiState.CartPage -> "Winkelmandje"
    is EnrollmentUiState.ProductDetailPage -> "PDP - ${productName}"
    is EnrollmentUiState.CheckoutEnterEmailPage -> "Account - Enter email page"
    is EnrollmentUiState.CheckoutGuestRegistrationPage -> "Guest flow - Registration"
    is EnrollmentUiState.CheckoutIncompleteProfilePage -> "Logged in flow - Incomplete profile"
    is EnrollmentUiState.CheckoutLoggedInSixteenPage -> "Logged in flow - Under 16 years old"
    is EnrollmentUiState.CheckoutMemberLoginPage -> "Member login page"
    is EnrollmentUiState.CheckoutDeliveryMethodPage -> "Checkout Delivery Method"
    is EnrollmentUiState.CheckoutPaymentPage -> "Payment page"
    is EnrollmentUiState.OrderConfirmationPage -> "Confirmation page"
    is EnrollmentUiState.StoreFinderScreen -> "Storelocator"
    is EnrollmentUiState.AppSettingsScreen -> "App and Privacy Settings"
    is EnrollmentUiState.TermsAndConditionsPage -> "Terms and Conditions"
    is EnrollmentUiState.KVClubBenefits -> "Acme Club benefits"
    is EnrollmentUiState.KVCardPage -> "Acme Card page"
    is EnrollmentUiState.OrderHistoryPage -> "Order history page"
    is EnrollmentUiState.OrderDetailsPage -> "Order Details page"
    is EnrollmentUiState.CommunicationPreferencesPage -> "Communication Preferences Page"
    is EnrollmentUiState.PersonalDetailsPage -> "Personal Details page"
    is EnrollmentUiState.AccountAddPointsPage -> pageName
    is EnrollmentUiState.AccountProfilePage -> "My profile"
    is EnrollmentUiState.HomePage -> pageName
    is EnrollmentUiState.TorteNiaPage -> pageName
    is EnrollmentUiState.SearchPage -> pageName
    is EnrollmentUiState.ProductListPage -> pageName
    is EnrollmentUiState.WishListPage -> pageName
}

// Maps this UiState to an analytics params map.
fun EnrollmentUiState.toAnalyticsMap() = when (this) {
    is EnrollmentUiState.WelcomePage -> buildParams(contentGroup, pageSection, language)
    is EnrollmentUiState.NotMemberLoginPage -> buildParams(contentGroup, pageSection, language)
    is EnrollmentUiState.OptInPage -> buildParams(contentGroup, pageSection, language)
    is EnrollmentUiState.AddCardManuallyPage -> buildParams(contentGroup, pageSection, language)
    is EnrollmentUiState.AddCardByCameraPage -> buildParams(contentGroup, pageSection, language)
    is EnrollmentUiState.NotMemberRegistrationPage -> buildParams(contentGroup, pageSection, language)
    is EnrollmentUiState.EmailAutodetectPage -> buildParams(contentGroup, pageSection, language)
    is EnrollmentUiState.LoginPage -> buildParams(contentGroup, pageSection, language)
    is EnrollmentUiState.LoginErrorPage -> buildParams(contentGroup, pageSection, language)
    is EnrollmentUiState.ForgotPasswordPage -> buildParams(contentGroup, pageSection, language)
    is EnrollmentUiState.ChangePasswordPage -> buildParams(contentGroup, pageSection, language)
    is EnrollmentUiState.InvalidLinkPage -> buildParams(contentGroup, pageSection, language)
    is EnrollmentUiState.AccountCreationErrorPage -> buildParams(contentGroup, pageSection, language)
    is EnrollmentUiState.ClubMemberRegistrationPage -> buildParams(contentGroup, pageSection, language)
    is EnrollmentUiState.CreatePasswordPage -> buildParams(contentGroup, pageSection, language)
    is EnrollmentUiState.MemberCreateAccountPage -> buildParams(contentGroup, pageSection, language)
    is EnrollmentUiState.NotClubMemberRegistrationPage -> buildParams(contentGroup, pageSection, language)
    is EnrollmentUiState.NotMemberCreateAccountPage -> buildParams(contentGroup, pageSection, language)
    is EnrollmentUiState.CartPage -> buildParams(contentGroup, pageSection, language)
    is EnrollmentUiState.ProductDetailPage -> buildParams(contentGroup, pageSection, language)
    is EnrollmentUiState.CheckoutEnterEmailPage -> buildParams(contentGroup, pageSection, language)
    is EnrollmentUiState.CheckoutGuestRegistrationPage -> buildParams(contentGroup, pageSection, language)
    is EnrollmentUiState.CheckoutIncompleteProfilePage -> buildParams(contentGroup, pageSection, language)
    is EnrollmentUiState.CheckoutLoggedInSixteenPage -> buildParams(contentGroup, pageSection, language)
    is EnrollmentUiState.CheckoutMemberLoginPage -> buildParams(contentGroup, pageSection, language)
    is EnrollmentUiState.OfflineShoppingList -> buildParams(contentGroup, pageSection, language)
    is EnrollmentUiState.CheckoutDeliveryMethodPage -> buildParams(contentGroup, pageSection, language)
    is EnrollmentUiState.CheckoutPaymentPage -> buildParams(contentGroup, pageSection, language)
    is EnrollmentUiState.OrderConfirmationPage -> buildParams(contentGroup, pageSection, language)
    is EnrollmentUiState.StoreFinderScreen -> buildParams(contentGroup, pageSection, language)
    is EnrollmentUiState.AppSettingsScreen -> buildParams(contentGroup, pageSection, language)
    is EnrollmentUiState.TermsAndConditionsPage -> buildParams(contentGroup, pageSection, language)
    is EnrollmentUiState.KVClubBenefits -> buildParams(contentGroup, pageSection, language)
    is EnrollmentUiState.KVCardPage -> buildParams(contentGroup, pageSection, language)
    is EnrollmentUiState.OrderDetailsPage -> buildParams(contentGroup, pageSection, language)
    is EnrollmentUiState.OrderHistoryPage -> buildParams(contentGroup, pageSection, language)
    is EnrollmentUiState.CommunicationPreferencesPage -> buildParams(contentGroup, pageSection, language)
    is EnrollmentUiState.PersonalDetailsPage -> buildParams(contentGroup, pageSection, language)
    is EnrollmentUiState.AccountAddPointsPage -> buildParams(contentGroup, pageSection, language)
    is EnrollmentUiState.AccountProfilePage -> buildParams(contentGroup, pageSection, language)
    is EnrollmentUiState.HomePage -> buildParams(contentGroup, pageSection, language)
    is EnrollmentUiState.TorteNiaPage -> buildParams(contentGroup, pageSection, language)
    is EnrollmentUiState.SearchPage -> buildParams(contentGroup, pageSection, language)
    is EnrollmentUiState.ProductListPage -> buildParams(contentGroup, pageSection, language).toMutableMap().also {
        it["event_label"] = viewType.layoutName()
    }
    is EnrollmentUiState.WishListPage -> buildParams(contentGroup, pageSection, language)
    is EnrollmentUiState.FoldersPage -> buildParams(contentGroup, pageSection, language)
    is EnrollmentUiState.MyLoyaltyPage -> buildParams(contentGroup, pageSection, language)
}

// Event label for the product list layout: single column is "list", two columns is "grid".
fun ProductGridSpan.layoutName(): String = when (this) {
    // This when is used as an expression with no else branch, so it must cover every
    // ProductGridSpan value for the code to compile. Adding a new span value therefore forces a
    // label to be chosen here, rather than falling back silently to an existing one. SINGLE means
    // a one-column list layout and is reported as "list". These strings become the event_label for
    // product list page views, so changing them changes how layouts are grouped in reports.
    ProductGridSpan.SINGLE -> "list"
    // DOUBLE is the two-column layout and is reported as "grid". It is the only other case handled
    // by this when.
    ProductGridSpan.DOUBLE -> "grid"
}

/** Static-style access for callers that name the mapper. */
object PageTrackingMapper {
    fun pageName(screen: EnrollmentUiState) = screen.pageName()
    fun toAnalyticsMap(screen: EnrollmentUiState) = screen.toAnalyticsMap()
    fun layoutName(span: ProductGridSpan) = span.layoutName()
}
