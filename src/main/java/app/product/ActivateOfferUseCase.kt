/*
 * Single-call use case that takes one offer id and returns the backend's success flag.
 */
package app.product

import nl.brisavio.customer.app.core.KVApp

/**
 * Activates one personal offer of the signed-in user (PATCH users/current/offers/{offerId}/activate);
 * true when the backend accepted it.
 */
class ActivateOfferUseCase : UseCase<Boolean, ActivateOfferUseCase.Params>() {

    data class Params(val offerId: String)

    /**
     * Uses KVApp's shared API client directly; exceptions from the call are not caught and reach
     * the caller.
     */
    override suspend fun execute(params: Params): Boolean =
        KVApp.apis.userController.setUserOffer(offerId = params.offerId).isSuccessful
}
