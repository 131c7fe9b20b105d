/*
 * Defines the consent kinds, each pairing a title string resource with a subtitle string resource
 * for display.
 */
package app.ui.payment

/**
 * Both properties hold Android string resource ids, not text, so resolve them before showing.
 */
enum class ConsentType(val title: Int, val subtitle: Int) {
    NEWSLETTER(R.string.welcome_newsletter_subscribe, R.string.welcome_newsletter_subscribe_more_info),
    MEMBER_NEWSLETTER(R.string.member_newsletter, R.string.newsletter_members_subtitle),
    FP_TERMS_AND_CONDITIONS(R.string.firstpartner_consent, R.string.firstpartner_consent_more_info),
    TP_TERMS_AND_CONDITIONS(R.string.thirdpartner_consent, R.string.thirdpartner_consent_more_info),
    MIXED_TERMS_AND_CONDITIONS(R.string.mixed_newsletter, R.string.member_newsletter_subtitle)
}
