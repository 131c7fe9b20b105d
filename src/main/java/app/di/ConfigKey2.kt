/*
 * Defines the configuration keys as a closed enum with one constant per setting, so a setting is
 * named by a compiler-checked constant. The enum holds only key identities: no entry carries a
 * value, constructor argument or body.
 */
package app.di

/**
 * Entries keep declaration order in entries and ordinal, so inserting or reordering constants
 * shifts the ordinal of every later key. If anything persists ordinals, new keys belong at the
 * end.
 */
enum class ConfigKey2 {
    /**
     * Spellings are exact and case-sensitive for valueOf and name, and capitalization varies
     * between keys (BaseUrl, WebViewBaseURL, PrivacyPolicyURL). Renaming an entry therefore
     * changes the string that any name-based lookup must match.
     */
    ApiBaseUrl,
    AdobeApiKey,
    AdobeMarketingHost,
    AdobeTrackingHost,
    BaseUrl,
    CartUrl,
    OrdersUrl,
    OrderDetailUrl,
    WebViewBaseURL,
    WhiteListWebViewBaseURLs,
    BaseUrlImages,
    MobileView,
    ShowPDP,
    LegalInfoUrl,
    OpenHttpExternal,
    RemoveVoucherExpirationDate,
    ShouldDisableCerberusMonitoring,
    DefaultLatitude,
    DefaultLongitude,
    OrderConfirmationInterceptPath,
    LoginInterceptPath,
    InterceptCategoriesPath,
    CheckoutInterceptPath,
    CartInterceptPath,
    Disclaimer,
    PriceFormatValueCountry,
    IsActiveShowLoginPwd,
    MustBeLoggedIn,
    AvailableLanguages,
    HomeInstituteUrl,
    HomepageProductsType2,
    LoyaltyProgramUrl,
    ShopsWarningMessage,
    CartReminderDelay,
    PrivacyPolicyURL,
    LoyaltyCardURL,
    DailyDealsURL,
    FastlaneUrl,
    DefaultCategoryFacet,
    ImpressumUrl,
    PowerReviewsMerchant,
    PowerReviewsApiKey,
    PowerReviewsDisplayUrl,
    PowerReviewsWriteUrl,
    OneTrustAppIdSecret,
    OneTrustCDNLocation,
    OneTrustLanguageCode,
    OneTrustSDKIds,
    OneTrustEnabled,
    RunningGuyUrl,
    RunningGuyButtonUrl,
    ShowModiFaceInPDP,
    HomePageCacheExpirationMs,
    EnableBarcodeScanner,
    CheckBundleSize,
    MaxBundleSizeKB,
    HomeLastOrderAvailableStatuses,
    PaymentReturnUrls,
    OrderConfirmationURL,
    AppRegisterUrl,
    AppHomeUrl,
    ChangePasswordUrl,
    AddToCartUrl,
    HomeUrl,
    PaymentProvidersDomains,
    ShoppingNavigationControlsDisableURLs,
    NavigationURL,
    ApiVersion,
    BaseSiteId,
    ShouldUseNativeCategories,
    MaxHomePromoBannersBlockSize,
    ShouldEnableMaxHomePromoBannersBlockSize,
    CustomerServiceNumber,
    CustomerServiceWebAddress,
    CustomerServiceForgottenEmail,
    RegistrationAgeAlert,
    GandalfAccountUrl,
    GandalfFoldersUrl,
    GenericGandalfPageUrl,
    NotificationsChannels,
    PLPMasterBrandNameFacetCode,
    PLPSubCategoriesFacetCode,
    PLPFilterMenuFacetCodesToNavigate,
    CatalogId,
    CatalogVersionId,
    MedicalInformationCertificationsComponentId,
    MedicalGuideChatUrl,
    NavigationUrlPath,
    DeleteAccountParameters,
    PrivacyPolicyURLPath,
    TermsAndConditionsURLPath,
    LegalInfoURLPath,
    PaymentSupportedMethods,
    TaxonomyDefaultTab,
    TaxonomyDeeplinkPath,
    TaxonomyCarouselElementsNumber,
    TaxonomyBottomTextBanner,
    TaxonomyFreeShippingTextBanner,
    TaxonomyFreeShippingBanner,
    /**
     * GandalfHomePageUrl sits apart from the three Gandalf keys declared earlier, so keys sharing
     * a prefix are not always adjacent.
     */
    GandalfHomePageUrl,
    URLBlackList,
    CriteoBaseUrl,
    CriteoPartnerIdKeys,
    CriteoDefaultProductRenderPositions,
    CriteoDefaultMidBannerRenderPosition,
    CriteoSponsoredGridAdPosition,
    CriteoSponsoredGridPrdPosition,
    ShouldEnableCriteoNoLog,
    CriteoDebugCustomCookies,
    CriteoEnabled,
    CriteoDefaultPartnerId,
    FolderUrl,
    MyKvClubUrl,
    MyKvClubPaths,
    PurchasedProductsInOfferPaths,
    PurchasedProductsPaths,
    HiddenFacets,
    MedGuideCategoryCodes,
    MedGuideUrl,
    MedGuideProductUrl,
    AdyenClientKey,
    PDPLastViewedProductsMaxNumber,
    GardetorBaseUrl,
    GardetorAnalyticsBaseUrl,
    GardetorAnalyticsClientName,
    PDPPromotedProductsMaxNumber,
    ReturnProductsURL,
    PickupAllowedDeliveryModes,
    ShouldCartShowBasePriceWithFullDiscount,
    MaxPurchasedProductsCarousel,
    PTLPFreeShippingCategoryUid,
    PTLPDayAndWeekendPromotionsCategoryUid,
    PTLPOnlyInStoreCategoryUid,
    EnableAppReview,
    EngagementEnabledUrls,
    EngagementCampaignConsentId,
    EngagementCampaignPublicKey,
    EngagementModulus,
    MaintenanceURLBlackFriday,
    TestLoyaltyCampaignURL,
    TestLoyaltyCampaignShouldDisplayEntryPointButton,
    /**
     * These are not the only Adjust keys: AdjustMetaReferrerToken sits further down, after the
     * QueueIt keys. Finding every key of a group takes a search by prefix, not by position.
     */
    AdjustAppTokenKey,
    AdjustSignUpEventTokenKey,
    AdjustLoginEventTokenKey,
    AdjustActivateMemberCardEventTokenKey,
    AdjustPurchaseEventTokenKey,
    ShouldDisableAkamaiMonitoring,
    QueueItEnabled,
    QueueItAliasId,
    QueueItCustomerId,
    QueueItLayoutName,
    AdjustMetaReferrerToken,
    /**
     * ConfigurationURL and VersionConfigurationURL are the last entries and hold the highest
     * ordinals; a key appended after them takes the next ordinal.
     */
    ConfigurationURL,
    VersionConfigurationURL
}
