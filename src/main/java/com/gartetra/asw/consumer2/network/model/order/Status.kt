/*
 * Defines the order states the network model can report, and lets each one cross an Android
 * Parcel. Writing stores the constant's name, and the CREATOR reads that name back through
 * valueOf, so only the name, not its position in the list, has to match on both sides.
 */
package com.gartetra.asw.consumer2.network.model.order

import android.os.Parcel
import android.os.Parcelable

enum class Status : Parcelable {

    CANCELLED,
    CANCELLING,
    COMPLETED,
    CREATED,
    FRAUD_CHECKED,
    IN_PROGRESS,
    ON_VALIDATION,
    ORDER_PLACED_NOTIFICATION_SENT,
    ORDER_SPLIT,
    PAYMENT_AMOUNT_NOT_RESERVED,
    PAYMENT_AMOUNT_RESERVED,
    PAYMENT_AUTHORIZED,
    PAYMENT_BLACKLISTED,
    PAYMENT_CAPTURED,
    PAYMENT_NOT_AUTHORIZED,
    PAYMENT_NOT_CAPTURED,
    PAYMENT_NOT_VOIDED,
    PARTIALLY_CANCELLED,
    PROCESSING_ERROR,
    SHIPPED,
    SUSPENDED,
    TAX_NOT_COMMITTED,
    TAX_NOT_REQUOTED,
    TAX_NOT_VOIDED,
    WAIT_FRAUD_MANUAL_CHECK,
    CREATED_AND_APPROVED,
    AMENDED,
    CHECKED_INVALID,
    ON_HOLD_CLINICAL_APPROVAL,
    AWAITS_CAPTURE_DECISION,
    WAITING,
    CANCELLED_STORE,
    CHECKED_VALID,
    CLINICAL_APPROVAL,
    CONFIRMATION_FAILED_COURIER,
    DELIVERED,
    DELIVERED_FAILED_COURIER,
    DELIVERED_TO_STORE,
    EGIFT_CARD_ERROR,
    NOT_PICKED_UP_IN_STORE,
    NOT_SHIPPED,
    PAID_AND_SHIPPED,
    PAID_READY_TO_COLLECT,
    PARTIALLY_SHIPPED,
    PICKED,
    PICKED_COURIER,
    PICKED_UP_IN_STORE,
    PLACED_NOTIFICATION_SENT,
    RECEIVED_AT_STORE,
    READY,
    REFUNDED,
    REPLACED,
    SHIPPED_TO_STORE,
    PRE_ORDER;

    override fun describeContents() = 0

    /**
     * Writing the name rather than the ordinal keeps parceled values valid if constants are
     * reordered, but renaming one breaks reading of values already written.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
    }

    companion object CREATOR : Parcelable.Creator<Status> {

        /**
         * valueOf throws IllegalArgumentException for a name with no matching constant, and the !!
         * throws if the parcel holds a null string.
         */
        override fun createFromParcel(parcel: Parcel) = valueOf(parcel.readString()!!)

        override fun newArray(size: Int): Array<Status?> = arrayOfNulls(size)
    }
}
