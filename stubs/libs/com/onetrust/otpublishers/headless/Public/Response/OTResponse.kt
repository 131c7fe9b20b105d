// Stand-in for the OneTrust CMP headless SDK (not served by Maven Central): a response to startSDK.
package com.onetrust.otpublishers.headless.Public.Response

class OTResponse(val responseCode: Int, val responseMessage: String, val responseData: String?)
