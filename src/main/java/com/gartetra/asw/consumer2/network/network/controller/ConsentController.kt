/*
 * Wraps ConsentService calls in callNetwork and groups consent templates locally. The suspend
 * methods fetch consent groups and templates, update consents or withdraw one consent, with userId
 * defaulting to "current". getConsentTemplatesByGroup makes no network call: it takes a group list
 * and a template list that were already fetched and pairs them up.
 */
package com.gartetra.asw.consumer2.network.network.controller

import com.gartetra.asw.consumer2.network.model.consent.ConsentGrouped
import com.gartetra.asw.consumer2.network.model.consent.ConsentTemplate
import com.gartetra.asw.consumer2.network.model.consent.ConsentTemplateGroupList
import com.gartetra.asw.consumer2.network.model.consent.ConsentTemplatesWrapper
import com.gartetra.asw.consumer2.network.network.calls.callNetwork
import com.gartetra.asw.consumer2.network.services.ConsentService
import com.gartetra.asw.consumer2.network.services.FieldsRequested

class ConsentController(private val service: ConsentService) {
    suspend fun getConsentTemplateGroups(userId: String = "current", fields: FieldsRequested = FieldsRequested.DEFAULT) =
        callNetwork { service.getConsentGroups(userId, fields) }

    suspend fun getConsentTemplates(userId: String = "current", fields: FieldsRequested = FieldsRequested.DEFAULT) =
        callNetwork { service.getConsentTemplates(userId, fields) }

    /**
     * Builds one entry per defined group plus an optional ungrouped entry, then orders them by the
     * group's order value.
     */
    fun getConsentTemplatesByGroup(
        groups: ConsentTemplateGroupList,
        templates: List<ConsentTemplate>
    ): List<ConsentGrouped> {
        val groupedList = mutableListOf<ConsentGrouped>()

        // First group - no group (groupId = null)
        val noGroup = templates.filter { consent -> consent.groupId == null }
        // The ungrouped entry is added only if at least one template has a null groupId, so an
        // empty bucket never appears.
        if (noGroup.isNotEmpty()) {
            groupedList.add(
                ConsentGrouped(
                    consentTemplateGroup = null,
                    consentTemplate = noGroup
                )
            )
        }

        // Groups defined
        groups.consentTemplateGroups?.forEach { group ->
            val consentGroupId = group.id
            // A defined group is added even when no template matches it, which gives an empty
            // list. Templates whose groupId matches none of the groups are left out.
            val consentGroup = templates.filter { consent -> consent.groupId == consentGroupId }
            groupedList.add(
                ConsentGrouped(
                    consentTemplateGroup = group,
                    consentTemplate = consentGroup
                )
            )
        }
        // Null orders, including the ungrouped entry, come first. sortedWith is stable, so ties
        // keep their insertion order. For example, orders 2, null, 1 become null, 1, 2.
        return groupedList.sortedWith(compareBy(nullsFirst(naturalOrder())) { it.consentTemplateGroup?.order })
    }

    suspend fun updateCustomerConsents(
        userId: String = "current",
        consents: ConsentTemplatesWrapper
    ) = callNetwork { service.updateCustomerConsents(userId, consents) }

    suspend fun withdrawCustomerConsent(userId: String = "current", consentCode: String) =
        callNetwork { service.withdrawCustomerConsent(userId, consentCode) }
}
