package firebase

/**
 * Provides a simple way to retrieve firebase id and token.
 *
 * @param fid Firebase instance id.
 * @param authToken Firebase authentication token associated with fid.
 */
data class FirebaseInstallationId(

    /**
     * Firebase instance id.
     */
    val fid: String?,

    /**
     * Firebase authentication token associated with fid.
     */
    val authToken: String?
)
