/*
 * Maps each kind of form to the fixed string identifier held in formID, with the entries grouped
 * by feature under short comments.
 */
package app.delivery

/**
 * The formID strings do not share one naming style, so each must be copied exactly as written.
 */
enum class FormType(val formID: String) {
    // Authentication
    EDIT_PROFILE_WITHOUT_ADDRESS_FORM("mobileAppPersonalInformationForm"),
    EDIT_PROFILE_WITH_ADDRESS_FORM("mobileAppPersonalInformationWithAddressForm"),
    CHANGE_EMAIL_FORM("changeEmailForm"),
    CHANGE_PASSWORD_FORM("changePasswordForm"),
    /**
     * This is the only hyphenated identifier; the others use camel case.
     */
    FORGOTTEN_PASSWORD_FORM("forgotten-password-form"),
    RESET_PASSWORD_FORM("resetPasswordForm"),
    MOBILE_REGISTRATION("mobileAppRegistrationForm"),
    MOBILE_CHECKOUT_REGISTRATION("mobileAppCheckoutRegistrationForm"),

    //LoyaltyCard
    DIGITAL_REQUESTCARD_FORM("mobileAppDigitalLoyaltyEnrollmentForm"),
    REQUESTCARD_FORM("loyaltyEnrollmentForm"),
    PHYSICAL_CARD_ONLY_FORM("physicalCardOnlyForm"),

    //Baby Club
    BABY_CLUB_NO_GIFT("torteNiaBornChildrenWithoutGiftForm"),
    BABY_CLUB_WITH_GIFT("torteNiaBornChildrenWithGiftForm"),
    BABY_CLUB_PREGNANCY("torteNiaPregnancyChildrenForm"),


    // Pre-request points
    ADD_POINTS("mobileAppAddOfflineOrderPointsForm.json"),

    // Edit children
    OVO_EDIT_CHILD("formOvoEditChild.json"),
    OVO_EDIT_EXPECTED_CHILD("formOvoEditExpectedChild.json"),
    OVO_EDIT_BORN_CHILD("formOvoEditBornChild.json"),

    //Checkout related
    CHECKOUT_EDIT_ADDRESS("mobileAppCheckoutDeliveryAddressForm"),
    CHECKOUT_COMPLETE_PROFILE_FORM("mobileAppCheckoutIncompleteDeliveryAddressForm"),
}
