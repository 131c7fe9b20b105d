/*
 * Extension properties read three marketing consent flags from the template list and filter out
 * incomplete templates. Each flag is taken from the first template whose id matches the
 * corresponding MarketingNotifications value, using that template's current consent active state.
 */
package com.gartetra.asw.consumer2.network.extension.consent

import com.gartetra.asw.consumer2.network.model.consent.ConsentTemplate
import com.gartetra.asw.consumer2.network.model.consent.ConsentTemplatesWrapper
import com.gartetra.asw.consumer2.network.model.consent.MarketingNotifications

val ConsentTemplatesWrapper.emailConsent: Boolean
    get() {
        // A null list, no matching id, a missing current consent or a null active value all yield
        // false.
        return consentTemplates?.firstOrNull { it.id == MarketingNotifications.INTERNAL_EMAIL_FLAG.value }?.currentConsent?.active ?: false
    }

val ConsentTemplatesWrapper.mailConsent: Boolean
    get() {
        return consentTemplates?.firstOrNull { it.id == MarketingNotifications.INTERNAL_MAIL_FLAG.value }?.currentConsent?.active ?: false
    }

val ConsentTemplatesWrapper.recommendationConsent: Boolean
    get() {
        return consentTemplates?.firstOrNull { it.id == MarketingNotifications.PERSONALIZED_RECOMMENDATIONS.value }?.currentConsent?.active ?: false
    }

val ConsentTemplatesWrapper.validTemplates: List<ConsentTemplate>
    get() {
        // Keeps only templates that have both a name and an id; a null list gives an empty list.
        return consentTemplates?.filter { (it.name != null) && (it.id != null) } ?: emptyList()
    }
