/*
 * Builds a user's personal offers as an ordered list grouped by category. It loads the user's
 * offers and reads the space-separated category list from the offerContainer component. It then
 * fetches those category components, orders them by that list with the current component moved to
 * the front, and pairs each personal-offers component with the user's offers for its categoryId.
 * Categories whose filtered offers come out empty are left out.
 */
package app.product

import app.compose.support.filterValidCategories
import app.compose.support.associateWithIndex
import app.repository.GandalfAccountRepository
import app.ui.cards.KVState
import app.ui.cards.KVStateSuccess
import app.ui.cards.OffersError
import app.ui.cards.UserPersonalOffer
import com.gartetra.asw.consumer2.network.services.FieldsRequested
import com.gartetra.aswgandalf.model.GandalfOfferContainerComponent
import com.gartetra.aswgandalf.model.GandalfPersonalOffersComponent
import nl.brisavio.customer.app.core.KVApp

class FetchAllOffersUseCase(
    private val gandalfAccountRepository: GandalfAccountRepository
) : UseCase<KVState<List<UserPersonalOffer>>, FetchAllOffersUseCase.Params>() {

    /**
     * currentOffers is the list already shown, and activatedOfferNumber names an offer to update
     * in place within it.
     */
    data class Params(
        val currentComponentId: String,
        val activatedOfferNumber: String?,
        val currentOffers: List<UserPersonalOffer>?
    )

    override suspend fun execute(params: Params): KVState<List<UserPersonalOffer>> {
        val userOffers = gandalfAccountRepository.getUserOffers()

        /**
         * A failed call, a missing body or a component of another type ends the use case with
         * OffersError.
         */
        val offerContainerComponent = KVApp.apis.componentController.getComponent(
            "offerContainer",
            fields = FieldsRequested.FULL
        ).takeIf { it.isSuccessful }?.body as? GandalfOfferContainerComponent
            ?: return OffersError(Exception("No offerContainer component found"))

        val categories = offerContainerComponent.offerCategories?.split(" ")
            ?: return OffersError(Exception("No offer categories for this component"))

        val userOffersList = mutableListOf<UserPersonalOffer>()

        /**
         * A failed lookup yields no components, so the result is an empty success.
         */
        val components = KVApp.apis.componentController.getComponents(
            categories
        ).takeIf { it.isSuccessful }?.body?.component.orEmpty()

        val currentComponent = components.firstOrNull { it?.uid == params.currentComponentId }

        val map = categories.associateWithIndex()
        val filteredComponentList = components.sortedWith(
            OfferOrderComparator(
                map
            )
        ).toMutableList().apply {
            // The current component always comes first
            remove(currentComponent)
            // If the current component is absent, nothing is inserted. filterIsInstance then drops
            // nulls and components of other types.
            currentComponent?.let { add(0, it) }
        }.filterIsInstance<GandalfPersonalOffersComponent>()

        for (element in filteredComponentList) {
            // Without a user offer response for this category, offers is null and the category is
            // skipped below.
            val userOfferResponse =
                userOffers?.body?.offers?.find { it.categoryId == element.categoryId }
            val offers = userOfferResponse?.categoryOffers
            val categoryId = userOfferResponse?.categoryId

            val currentOfferList =
                params.currentOffers?.find { it.categoryId == categoryId }?.offers.orEmpty()
            // The category keeps its current order only when the activated offer is in both the
            // fresh offers and the current list.
            if (params.activatedOfferNumber.isNullOrEmpty().not() && offers != null &&
                offers.any { it.number == params.activatedOfferNumber } &&
                currentOfferList.any { it.number == params.activatedOfferNumber }
            ) {
                // Replace the activated offer at its current position with its updated state
                val mutableCurrentList = currentOfferList.toMutableList()
                // For example, current [A, B, C] with B activated becomes [A, B', C], where B' is
                // B's fresh copy.
                val index =
                    mutableCurrentList.indexOfFirst { it.number == params.activatedOfferNumber }
                // The offer is present in currentOffers here, so index is never -1.
                mutableCurrentList.removeAt(index)

                offers.find { it.number == params.activatedOfferNumber }
                    ?.let { element -> mutableCurrentList.add(index, element) }
                val filteredCategories =
                    mutableCurrentList.filterValidCategories()


                // An empty filtered list drops the category, and continue skips the normal path
                // either way.
                if (filteredCategories.isNotEmpty())
                    userOffersList.add(
                        UserPersonalOffer(
                            categoryId = element.categoryId.orEmpty(),
                            title = element.title.orEmpty(),
                            subTitle = element.text.orEmpty(),
                            offers = filteredCategories
                        )
                    )
                continue
            }

            // Otherwise the fresh offers are filtered and used in their own order, and a null or
            // empty result skips the category.
            val categories = offers?.filterValidCategories()
            if (categories.isNullOrEmpty()) {
                continue
            }

            userOffersList.add(
                UserPersonalOffer(
                    categoryId = element.categoryId.orEmpty(),
                    title = element.title.orEmpty(),
                    subTitle = element.text.orEmpty(),
                    offers = categories
                )
            )
        }

        /**
         * The result is a read-only copy, and an empty list still counts as a success.
         */
        return KVStateSuccess(userOffersList.toList())
    }
}
