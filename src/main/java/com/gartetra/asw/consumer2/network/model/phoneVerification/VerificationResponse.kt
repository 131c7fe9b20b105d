/*
 * Models a phone verification response as an optional Meta with an error code and message, and an
 * optional Result with a reference, session id and timeout, filled by Gson from JSON and passed
 * between Android components as a Parcelable. The outer writeToParcel puts a 0 or 1 flag before
 * each nested object and hands the parcel to that object's own writeToParcel. The Parcel
 * constructor reads each flag and calls the matching CREATOR, so nested reads and writes must keep
 * the same field order.
 */
package com.gartetra.asw.consumer2.network.model.phoneVerification

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class VerificationResponse(
    @SerializedName("meta")
    val meta: Meta?,
    @SerializedName("result")
    val result: Result?
) : Parcelable {
    /**
     * Constructor arguments are evaluated left to right, so the meta flag and body are read before
     * the result flag, matching the write order.
     */
    constructor(parcel: Parcel) : this(
            if (parcel.readInt() != 0) Meta.createFromParcel(parcel) else null,
            if (parcel.readInt() != 0) Result.createFromParcel(parcel) else null
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (meta == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            meta.writeToParcel(parcel, flags)
        }
        if (result == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            result.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    data class Meta(
        @SerializedName("errorCode")
        val errorCode: String?,
        @SerializedName("errorMessage")
        val errorMessage: String?
    ) : Parcelable {
        constructor(parcel: Parcel) : this(
                parcel.readString(),
                parcel.readString()) {
        }

        /**
         * Strings are written in the order the Parcel constructor reads them: error code, then
         * message.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(errorCode)
            parcel.writeString(errorMessage)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<Meta> {
            override fun createFromParcel(parcel: Parcel): Meta {
                return Meta(parcel)
            }

            override fun newArray(size: Int): Array<Meta?> {
                return arrayOfNulls(size)
            }
        }
    }

    data class Result(
        @SerializedName("reference")
        val reference: String?,
        @SerializedName("sessionId")
        val sessionId: String?,
        @SerializedName("timeout")
        val timeout: Int?
    ) : Parcelable {
        /**
         * The timeout flag is read first, and only when it is nonzero is the next int read as the
         * value: a written 1, 30 yields timeout 30, while a written 0 yields null.
         */
        constructor(parcel: Parcel) : this(
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt()) {
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(reference)
            parcel.writeString(sessionId)
            if (timeout == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(timeout)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<Result> {
            override fun createFromParcel(parcel: Parcel): Result {
                return Result(parcel)
            }

            override fun newArray(size: Int): Array<Result?> {
                return arrayOfNulls(size)
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<VerificationResponse> {
        override fun createFromParcel(parcel: Parcel): VerificationResponse {
            return VerificationResponse(parcel)
        }

        override fun newArray(size: Int): Array<VerificationResponse?> {
            return arrayOfNulls(size)
        }
    }
}
