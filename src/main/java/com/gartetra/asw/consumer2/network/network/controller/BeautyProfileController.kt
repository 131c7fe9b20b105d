/*
 * Reads and updates a user's beauty profile information through the injected BeautyProfileService,
 * running each service call inside callNetwork.
 */
package com.gartetra.asw.consumer2.network.network.controller

import com.gartetra.asw.consumer2.network.model.beautyProfile.BeautyProfile
import com.gartetra.asw.consumer2.network.model.beautyProfile.BeautyProfileInformation
import com.gartetra.asw.consumer2.network.network.ResponseApi
import com.gartetra.asw.consumer2.network.network.calls.callNetwork
import com.gartetra.asw.consumer2.network.services.BeautyProfileService

class BeautyProfileController(private val service: BeautyProfileService) {

    /**
     * If no userId is given, the literal "current" is passed to the service unchanged.
     */
    suspend fun getBeautyProfileInformation(userId:String = "current") =
        callNetwork { service.getBeautyProfileInformation(userId) }

    suspend fun updateBeautyProfileInformation(
        userId: String = "current",
        beautyProfiles: List<BeautyProfile>
    ) =
        callNetwork {
            // The list is wrapped in a BeautyProfileInformation before sending; callers that omit
            // userId must pass beautyProfiles by name, since it follows a defaulted parameter.
            service.updateBeautyProfileInformation(userId, BeautyProfileInformation(beautyProfiles))
        }

}
