/*
 * Builds the personal-offer card from a user-offers response and a component config. It takes the
 * first response offer whose category matches a configured component and pairs it with that
 * component's title and text. When an activated offer number is given, that offer is replaced in
 * the current list at the same position. A missing component, or an absent or failed response,
 * yields an error state instead of a partial card.
 */
package app.product

import app.account.AccountPersonalOffersComponent
import app.compose.support.filterValidCategories
import retrofit2.Response
import com.gartetra.asw.consumer2.network.model.user.UserOffer
import com.gartetra.asw.consumer2.network.network.ResponseApi

class PersonalOfferUseCase : UseCase<app.ui.cards.KVState<app.ui.cards.UserPersonalOffer>, PersonalOfferUseCase.Params>() {
    data class Params(
        val activatedOfferNumber: String? = null,
        val personalOffersComponent: AccountPersonalOffersComponent? = null,
        val currentPersonalOffers: List<UserOffer.Category>? = null,
        val userOffersResponse: ResponseApi<UserOffer, Response<UserOffer>>? = null,
    )

    override suspend fun load(params: Params)
            : app.ui.cards.KVState<app.ui.cards.UserPersonalOffer> {

        val personalOffersComponent = params.personalOffersComponent
            ?: return app.ui.cards.OffersError(Exception("No personal offers component found"))

        val userOffersResponse = params.userOffersResponse
        /**
         * A null response and an unsuccessful one both end here, with an empty Exception when the
         * response holds none.
         */
        if (userOffersResponse == null || !userOffersResponse.isSuccessful) {
            val exception = params.userOffersResponse?.exception ?: Exception()
            return app.ui.cards.OffersError(exception)
        }

        /**
         * The first response offer whose category matches any configured id wins, so response
         * order decides ties.
         */
        val personalOfferCategoryIds = personalOffersComponent.components.map { it.categoryId }

        val userOfferCategory: UserOffer.Offer? =
            userOffersResponse
                .body
                ?.offers
                ?.find {
                    personalOfferCategoryIds.contains(it.categoryId)
                }

        val component =
            personalOffersComponent
                .components
                .find {
                    it.categoryId == userOfferCategory?.categoryId
                }

        val categoryOffers = if (params.activatedOfferNumber != null) {
            (params.currentPersonalOffers ?: emptyList())
                .toMutableList()
                .let { mutableList ->
                    val indextOf = mutableList.indexOfFirst { activatedOffer ->
                        activatedOffer.number == params.activatedOfferNumber
                    }
                    // Example: current [A,B,C] with B activated at index 1 removes B and inserts
                    // the response's B at index 1, giving [A,B',C]; if the response lacks B, the
                    // result is [A,C].
                    if (indextOf != -1) {
                        mutableList.removeAt(indextOf)
                        userOfferCategory?.categoryOffers?.find { activatedOffer ->
                            activatedOffer.number == params.activatedOfferNumber
                        }
                            ?.let {
                                mutableList.add(indextOf, it)
                            }

                        mutableList.toList()
                    } else {
                        // If the activated number is not in the current list, the response offers
                        // are used as they are.
                        userOfferCategory?.categoryOffers
                    }
                }
        } else {
            userOfferCategory?.categoryOffers
        }

        val res = app.ui.cards.UserPersonalOffer(
            componentId = personalOffersComponent.gandalfCategoryOffersComponentId,
            categoryId = component?.categoryId ?: "",
            title = component?.title ?: "",
            subTitle = component?.text ?: "",
            offers = categoryOffers?.filterValidCategories() ?: emptyList(),
        )

        return app.ui.cards.KVStateSuccess(res)
    }
}
