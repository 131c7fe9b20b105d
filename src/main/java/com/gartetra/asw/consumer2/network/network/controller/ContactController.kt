/*
 * Sends a contact-seller form and fetches contact reasons through ContactService, with each call
 * wrapped in callNetwork.
 */
package com.gartetra.asw.consumer2.network.network.controller

import android.content.Context
import com.gartetra.asw.consumer2.network.network.calls.callNetwork
import com.gartetra.asw.consumer2.network.services.ContactService
import okhttp3.RequestBody.Companion.toRequestBody

class ContactController(private val service: ContactService, private val context: Context) {
    suspend fun contactSeller(
        fields: Map<String, Any>,
        userId: String = "current",
        consignmentId: String
    ) = callNetwork {
        service.contactSeller(
            consignmentId,
            userId,
            fields.mapValuesTo(HashMap()) { it.value.toString().toRequestBody() })
    }

    /**
     * The service takes type before lang, which is the reverse of this method's parameters.
     */
    suspend fun getContactReasons(lang: String, type: String) =
        callNetwork { service.getContactReasons(type, lang) }
}
