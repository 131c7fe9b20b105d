/*
 * Holds an OAuth token as Gson parses it from JSON through the SerializedName keys, and passes it
 * between Android components as a Parcelable. writeToParcel writes the six constructor fields in
 * declaration order, and Creator.createFromParcel reads them back in that same order. The auth
 * type is nested through TokenAuthType's own parcel methods.
 */
package com.gartetra.asw.consumer2.network.model.oauth

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.util.Date

data class Token(
    @SerializedName("access_token") var accessToken: String,
    @SerializedName("token_type") val tokenType: String,
    @SerializedName("refresh_token") val refreshToken: String?,
    @SerializedName("expires_in") val expiresIn: Int,
    @SerializedName("scope") val scope: String,
    @SerializedName("token_auth_type") val tokenAuthType: TokenAuthType
) : Parcelable {
    /**
     * Declared outside the constructor, so neither this nor tokenInvalidated is parcelled or part
     * of data class equality; a token rebuilt from a parcel starts with null and false.
     */
    var expirationDate: Date? = null
    var tokenInvalidated = false

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Token> = Creator()
    }

    class Creator : Parcelable.Creator<Token> {
        override fun createFromParcel(source: Parcel): Token {
            // Reads must follow writeToParcel's order; the !! reads throw if accessToken,
            // tokenType or scope arrive null, while refreshToken may come back null.
            return Token(
                source.readString()!!,
                source.readString()!!,
                source.readString(),
                source.readInt(),
                source.readString()!!,
                TokenAuthType.CREATOR.createFromParcel(source)
            )

        }

        override fun newArray(size: Int): Array<Token?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return "[accessToken: $accessToken, tokenType: $tokenType, refreshToken: $refreshToken, expiresIn: $expiresIn, scope: $scope, tokenAuthType: $tokenAuthType]"
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(accessToken)
            writeString(tokenType);
            writeString(refreshToken)
            writeInt(expiresIn)
            writeString(scope)
            tokenAuthType.writeToParcel(this, flags)
        }
    }
}
