package app.ui.payment

import kotlin.jvm.functions.Function1

/**
 * NEWSLETTER TOGGLE CALLBACK
 * ===========================
 * 
 * DEDICATED callback wrapper for newsletter consent toggle.
 */
internal class NewsletterToggleCallback(
    private val onConsentChange: (ConsentType, Boolean) -> Unit
) : Function1<Boolean, Unit> {
    /**
     * Fixes the consent type to NEWSLETTER, so callers supply only the checked state.
     */
    override fun invoke(checked: Boolean) {
        onConsentChange(ConsentType.NEWSLETTER, checked)
    }
}
