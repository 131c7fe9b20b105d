package app.ui.payment

import kotlin.jvm.functions.Function1

/**
 * MEMBER NEWSLETTER TOGGLE CALLBACK
 * ==================================
 * 
 * DEDICATED callback wrapper for member newsletter consent toggle.
 */
internal class MemberNewsletterToggleCallback(
    private val onConsentChange: (ConsentType, Boolean) -> Unit
) : Function1<Boolean, Unit> {
    /**
     * Fixes the consent type to MEMBER_NEWSLETTER, so callers supply only the checked state.
     */
    override fun invoke(checked: Boolean) {
        onConsentChange(ConsentType.MEMBER_NEWSLETTER, checked)
    }
}
