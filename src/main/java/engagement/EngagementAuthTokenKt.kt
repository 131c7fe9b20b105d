/*
 * Builds the encrypted auth token for the engagement page. The customer's language, id, loyalty
 * flag and consent are serialized to JSON with Gson, encrypted with an RSA public key built from a
 * configured modulus, and returned as Base64. createAuthToken suspends because consent is read
 * from the server. A failure gives false consent or a null token rather than an exception.
 */
package engagement

import android.util.Base64
import app.di.ConfigKey2
import com.google.gson.Gson
import com.gartetra.asw.consumer2.network.model.user.User
import com.gartetra.asw.consumer2.network.services.FieldsRequested
import java.math.BigInteger
import java.security.KeyFactory
import java.security.spec.RSAPublicKeySpec
import javax.crypto.Cipher
import nl.brisavio.customer.app.core.KVApp
import nl.brisavio.customer.app.core.getLanguageCode

suspend fun createAuthToken(user: User?): String? {
    val kvApp = KVApp.get()
    // A null user still yields a token, with an empty identifier and loyalty false.
    val details = EngagementAuthToken(
        customerLanguage = getLanguageCode(),
        customerIdentifier = user?.customerId ?: "",
        customerLoyaltyStatus = user?.loyalty ?: false,
        customerConsent = getCustomerConsent()
    )
    val detailsString = Gson().toJson(details)
    return encryptPayload(detailsString.toByteArray())
}

fun encryptPayload(jsonData: ByteArray): String? {
    return try {
        val modulusHex = KVApp.get().getConfigValue2<String>(ConfigKey2.EngagementModulus).orEmpty()
        val exponentHex = "010001"

        // A missing modulus becomes an empty string, which BigInteger rejects, so the function
        // returns null.
        val modulus = BigInteger(modulusHex, 16)
        val exponent = BigInteger(exponentHex, 16)
        val keySpec = RSAPublicKeySpec(modulus, exponent)

        val keyFactory = KeyFactory.getInstance("RSA")
        val publicKey = keyFactory.generatePublic(keySpec)

        val cipher = Cipher.getInstance("RSA/ECB/OAEPWithSHA-1AndMGF1Padding")
        cipher.init(Cipher.ENCRYPT_MODE, publicKey)

        // OAEP padding limits the payload to less than the key size, so JSON that is too long
        // makes doFinal throw and the token null.
        val encrypted = cipher.doFinal(jsonData)

        Base64.encodeToString(encrypted, Base64.NO_WRAP)
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}


private suspend fun getCustomerConsent(): Boolean = runCatching {
    val consentTemplatesWrapper = KVApp.apis.consentController.getConsentTemplates(fields = FieldsRequested.FULL).body
    // The template id comes from config and falls back to the fixed id. A config value that is not
    // a String makes the cast throw, so consent is false.
    val templateId = KVApp.getConfigValue(KVApp.get(), ConfigKey2.EngagementCampaignConsentId) as String? ?: "PERSONALIZED_RECOMMENDATIONS"

    consentTemplatesWrapper?.consentTemplates?.find { it.id == templateId }?.currentConsent?.active ?: false
}.getOrElse { false }
