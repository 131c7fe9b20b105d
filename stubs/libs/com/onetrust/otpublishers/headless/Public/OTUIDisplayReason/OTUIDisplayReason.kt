// Stand-in for the OneTrust CMP headless SDK (not served by Maven Central): why a consent view was shown.
package com.onetrust.otpublishers.headless.Public.OTUIDisplayReason

class OTUIDisplayReason(val responseCode: Int, val responseMessage: String)
