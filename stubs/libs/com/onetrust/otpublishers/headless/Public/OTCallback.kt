// Stand-in for the OneTrust CMP headless SDK (not served by Maven Central): the outcome of startSDK.
package com.onetrust.otpublishers.headless.Public

import com.onetrust.otpublishers.headless.Public.Response.OTResponse

interface OTCallback {
    fun onSuccess(successResponse: OTResponse)
    fun onFailure(failureResponse: OTResponse)
}
