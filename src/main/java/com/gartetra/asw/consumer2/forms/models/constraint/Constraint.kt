/*
 * Describes one validation rule on a form element as a type string plus optional parameters, and
 * can be carried in an Android Parcel. validateElement builds a fresh validator from the type
 * through createBaseConstraint and wraps the validator's answer in a ConstraintValidation.
 * writeToParcel and CREATOR must keep the same field order, with Parameters written inline between
 * the message and the type.
 */
package com.gartetra.asw.consumer2.forms.models.constraint

import android.os.Parcel
import android.os.Parcelable
import com.gartetra.asw.consumer2.forms.models.ConstraintValidation
import com.gartetra.asw.consumer2.forms.models.Step
import com.gartetra.asw.consumer2.forms.models.constraint.variant.AgeVerification
import com.gartetra.asw.consumer2.forms.models.constraint.variant.AssertTrue
import com.gartetra.asw.consumer2.forms.models.constraint.variant.BaseConstraint
import com.gartetra.asw.consumer2.forms.models.constraint.variant.ConstraintType
import com.gartetra.asw.consumer2.forms.models.constraint.variant.EqualsTo
import com.gartetra.asw.consumer2.forms.models.constraint.variant.Length
import com.gartetra.asw.consumer2.forms.models.constraint.variant.Max
import com.gartetra.asw.consumer2.forms.models.constraint.variant.Min
import com.gartetra.asw.consumer2.forms.models.constraint.variant.MinDate
import com.gartetra.asw.consumer2.forms.models.constraint.variant.OvoFutureDate
import com.gartetra.asw.consumer2.forms.models.constraint.variant.PastOrPresent
import com.gartetra.asw.consumer2.forms.models.constraint.variant.Pattern
import com.gartetra.asw.consumer2.forms.models.constraint.variant.Required
import com.gartetra.asw.consumer2.forms.models.constraint.variant.ValidDate

class Constraint(
    val errorMessage: String? = null,
    val parameters: Parameters = Parameters(),
    val type: String,
    val deferred: Boolean = false
    ) : Parcelable {

    /**
     * True only when the type string equals the REQUIRED type exactly; the comparison is
     * case-sensitive.
     */
    val isRequired: Boolean get() {
        return this.type == ConstraintType.REQUIRED.type
    }

    /**
     * A new validator is built on every call. The second ConstraintValidation argument is false
     * only when a validator exists and returns true. A false result gives true. An unknown type
     * also gives true, because the safe call on a null validator yields null, which is not true.
     */
    fun validateElement(element: Any, step : Step, providedForm: Map<String, Any?>) : ConstraintValidation {
        val constraintType = createBaseConstraint()
        return if(constraintType?.validateElement(element, step, providedForm) == true) ConstraintValidation(this, false) else ConstraintValidation(this,true)
    }

    /**
     * This field order is the format that createFromParcel reads back. Changing one side without
     * the other shifts every later read.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(errorMessage)
        // Parameters is written in place with no presence marker, so the reader calls
        // Parameters.CREATOR directly instead of readParcelable.
        parameters.writeToParcel(parcel, flags)
        parcel.writeString(type)
        // deferred is stored as 1 or 0, and the reader treats any nonzero int as true.
        parcel.writeInt(if (deferred) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks for a static field named CREATOR to rebuild Parcelable objects, which is why
     * the companion has that name.
     */
    companion object CREATOR : Parcelable.Creator<Constraint> {
        override fun createFromParcel(parcel: Parcel): Constraint {
            // Arguments are read by position in writeToParcel's order: message, parameters, type,
            // then deferred. type was written from a non-null property, so the !! holds for data
            // this class wrote.
            return Constraint(
                parcel.readString(),
                Parameters.CREATOR.createFromParcel(parcel),
                parcel.readString()!!,
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<Constraint?> {
            return arrayOfNulls(size)
        }
    }

    // Maps the type string to its validator; unknown types yield null.
    fun createBaseConstraint() : BaseConstraint? {
        return when (type) {
            ConstraintType.AGE_VERIFICATION.type -> {
                AgeVerification(parameters)
            }
            ConstraintType.ASSERT_TRUE.type -> {
                AssertTrue()
            }
            ConstraintType.EQUALS_TO.type -> {
                EqualsTo(parameters)
            }
            ConstraintType.LENGTH.type -> {
                Length(parameters)
            }
            ConstraintType.MAX.type -> {
                Max(parameters)
            }
            ConstraintType.MIN.type -> {
                Min(parameters)
            }
            ConstraintType.MIN_DATE.type -> {
                MinDate(parameters)
            }
            ConstraintType.PAST_OR_PRESENT.type -> {
                PastOrPresent()
            }
            ConstraintType.PATTERN.type -> {
                Pattern(parameters)
            }
            ConstraintType.REQUIRED.type -> {
                Required()
            }
            ConstraintType.VALID_DATE.type -> {
                ValidDate()
            }
            ConstraintType.OVO_FUTURE_DATE.type -> {
                OvoFutureDate(parameters)
            }
            else -> {
                // With no validator for an unrecognised type, validateElement builds its
                // ConstraintValidation with true.
                null
            }
        }
    }
}
