/*
 * Queues an account deletion email by writing a document to Firestore. The config supplies the
 * collection, id prefix, recipient and template, and the current user supplies customerId (or uid)
 * and the loyalty card number.
 */
package com.gartetra.asw.consumer2.utils

import com.google.firebase.firestore.FirebaseFirestore
import com.gartetra.asw.consumer2.app.ConsumerApp
import java.util.UUID

/**
 * Handle Account deletion mail.
 *
 */
internal object AccountDeletionUtils {
    fun sendDeletionEmail(
        accountDeletionConfig: AccountDeletionConfig,
        onCompletion: (() -> Unit)? = null,
        onFailure: ((exception: Exception) -> Unit)? = null,
        onSuccess: (() -> Unit)? = null
    ) {
        // uid is used only when customerId is null, not when it is blank: customerId "" with uid
        // "u1" gives id "" and fails the check below.
        val id = ConsumerApp.user?.customerId ?: ConsumerApp.user?.uid
        val card = ConsumerApp.user?.loyaltyInformation?.cardNumber
        if(id.isNullOrBlank() || card.isNullOrBlank()) {
            onFailure?.invoke(MissingUserDataException(ConsumerApp.user?.customerId, ConsumerApp.user?.uid, ConsumerApp.user?.loyaltyInformation?.cardNumber))
            // On this path only onFailure runs, and onCompletion is not called.
            return
        }

        val template = mapOf(
            "name" to accountDeletionConfig.templateName,
            "data" to mapOf(
                "customerId" to id,
                "cardNumber" to card
            )
        )

        FirebaseFirestore.getInstance().collection(accountDeletionConfig.collection)
            .document("${accountDeletionConfig.documentPrefix}${UUID.randomUUID()}")
            .set(mapOf("to" to accountDeletionConfig.emailTo, "template" to template))
            .addOnFailureListener { onFailure?.invoke(it) }
            .addOnSuccessListener { onSuccess?.invoke() }
            .addOnCompleteListener { onCompletion?.invoke() }
    }
}
