/*
 * Turns configuration text into Base64 AES-GCM output and back; each call builds its own Cipher,
 * so an instance keeps no cipher state between calls.
 */
package storage

import java.security.MessageDigest
import java.security.SecureRandom
import java.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * AES-GCM over text, keyed by the SHA-256 of [key]. The output is Base64 of the 12-byte IV followed
 * by the cipher text, so the same key reads back what it wrote.
 */
class ConfigCipher(key: String) {
    /**
     * The hash is always 32 bytes, so a key string of any length becomes an AES-256 key; the
     * string is encoded as UTF-8.
     */
    private val secretKey = SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(key.toByteArray()), "AES")

    fun encrypt(value: String): String {
        val iv = ByteArray(IV_SIZE).also { SecureRandom().nextBytes(it) }
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.ENCRYPT_MODE, secretKey, GCMParameterSpec(TAG_BITS, iv))
        // doFinal appends the 16-byte tag, so 5 bytes of text give 12 + 5 + 16 = 33 bytes, which
        // is 44 Base64 characters.
        return Base64.getEncoder().encodeToString(iv + cipher.doFinal(value.toByteArray()))
    }

    fun decrypt(value: String): String {
        val bytes = Base64.getDecoder().decode(value.trim())
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.DECRYPT_MODE, secretKey, GCMParameterSpec(TAG_BITS, bytes, 0, IV_SIZE))
        // A different key or altered bytes make doFinal throw AEADBadTagException instead of
        // returning text.
        return String(cipher.doFinal(bytes, IV_SIZE, bytes.size - IV_SIZE))
    }

    private companion object {
        const val TRANSFORMATION = "AES/GCM/NoPadding"
        const val IV_SIZE = 12
        const val TAG_BITS = 128
    }
}
