/*
 * Saves questionnaire answers for one cart entry at a checkout step. Each answer pair becomes a
 * QuestionEntry. The list is wrapped with the entry number, serialized to JSON by Gson, and sent
 * as the form-data part questionnaire with filename blob. That part goes in a one-key map handed
 * to CartService.
 */
package com.gartetra.asw.consumer2.network.network.controller

import com.google.gson.Gson
import com.gartetra.asw.consumer2.network.model.cart.CheckoutQuestionnaireSaveRequest
import com.gartetra.asw.consumer2.network.model.cart.QuestionAnswer
import com.gartetra.asw.consumer2.network.model.cart.QuestionEntry
import com.gartetra.asw.consumer2.network.services.CartService
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.Response

suspend fun CartService.updatePmedQuestionnaire(
    userId: String,
    cartId: String,
    stepId: String,
    dto: HashMap<String, String>,
    entryNumber: Int,
): Response<Unit> {
    return updatePmedQuestionnaire(
        userId = userId,
        cartId = cartId,
        stepId = stepId,
        partMap = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart(
                "questionnaire",
                "blob",
                Gson().toJson(
                    CheckoutQuestionnaireSaveRequest(listOf(entryNumber),
                        QuestionAnswer(ArrayList<QuestionEntry>().also { l ->
                            dto.forEach {
                                // Each key and value of dto becomes one QuestionEntry. HashMap
                                // iteration order is unspecified, so the entries may be sent in
                                // any order. An empty map sends an empty answer list.
                                l.add(
                                    QuestionEntry(
                                        it.key,
                                        it.value
                                    )
                                )
                            }
                        })
                    )).toRequestBody("application/json".toMediaType())
            )
            .setType(MultipartBody.FORM)
            .build()
            .let { HashMap<String, MultipartBody>().apply { put("questionnaire", it) }.toMap() })
}
