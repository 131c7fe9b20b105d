/*
 * Builds the grouped consent list from three consent-controller calls: first the groups, then the
 * valid templates, then the templates paired with their groups.
 */
package consents

import com.gartetra.asw.consumer2.network.extension.consent.validTemplates
import com.gartetra.asw.consumer2.network.model.consent.ConsentGrouped
import nl.brisavio.customer.app.core.KVApp

/**
 * The user's consent templates by group, fetched as the account preferences fetch them; an empty
 * list when either call fails.
 */
class ConsentsUseCase {
    suspend fun getConsentGroups(): List<ConsentGrouped> {
        val controller = KVApp.apis.consentController
        // Only a successful groups response with a body goes on; a failed call or a null body
        // returns an empty list before templates are requested.
        val groups = controller.getConsentTemplateGroups().takeIf { it.isSuccessful }?.body ?: return emptyList()
        // This response is checked only for a null body or null validTemplates, and either one
        // returns an empty list.
        val templates = controller.getConsentTemplates().body?.validTemplates ?: return emptyList()
        return controller.getConsentTemplatesByGroup(groups, templates)
    }

    suspend fun execute(): List<ConsentGrouped> = getConsentGroups()
}
