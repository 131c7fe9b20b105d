/*
 * Field models one form entry that Gson fills from JSON through the SerializedName keys; an entry
 * can nest child Fields and own Constraints that check a submitted value. isRequired combines
 * forceRequired with those constraints, and validateElement passes a value to each selected
 * constraint. Fields are Parcelable: writeToParcel and the nested Creator must stay in the same
 * order, because reading is purely positional. Every nullable list, enum or Int goes into the
 * parcel as an int flag (0 means null), followed by the payload only when the flag is 1.
 */
package com.gartetra.asw.consumer2.forms.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.gartetra.asw.consumer2.forms.models.constraint.Constraint
import com.gartetra.asw.consumer2.forms.models.constraint.FieldType

/*
 * A Field is a single form entry.
 */
data class Field(

    @SerializedName("constraints")
    var constraints: List<Constraint>?,

    @SerializedName("description")
    val description: String? = null,

    @SerializedName("dtoFields")
    val dtoFields: List<String>?,

    @SerializedName("label")
    val label: String? = null,

    @SerializedName("placeholder")
    val placeholder: String? = null,

    @SerializedName("name")
    val name: String,

    @SerializedName("readOnly")
    val readOnly: Boolean,

    @SerializedName("subtitle")
    val subtitle: String? = null,

    @SerializedName("title")
    var title: String? = null,

    @SerializedName("tooltip")
    val tooltip: String? = null,

    @SerializedName("tr35DateFormat")
    val tr35DateFormat: String? = null,

    @SerializedName("dateFormat")
    val dateFormat: String? = null,

    @SerializedName("type")
    val type: FieldType? = null,

    @SerializedName("defaultValue")
    val defaultValue: String? = null,

    @SerializedName("values")
    val values: List<Label>? = null,

    @SerializedName("fields")
    val fields: List<Field>? = null,

    @SerializedName("minNestedBlocks")
    val minNestedBlocks: Int? = null,

    @SerializedName("maxNestedBlocks")
    val maxNestedBlocks: Int? = null,

    @SerializedName("mask")
    val mask: String? = null,

    @SerializedName("whenDefined")
    val whenDefined: List<String>? = null,

    @SerializedName("imageUrl")
    val imageUrl: String? = null,

    @SerializedName("questionCode")
    val questionCode: String? = null

) : Parcelable {

    // Declared in the class body, so it is not a constructor property: data-class equals, copy and
    // toString ignore it.
    var forceRequired: Boolean = false

    // forceRequired wins outright; otherwise one required constraint is enough, and null or empty
    // constraints give false.
    val isRequired: Boolean get() {
        if(forceRequired) return true
        return constraints?.any { it.isRequired } ?: false
    }

    // On a Kotlin property this annotation lands on the backing field, and Gson skips transient
    // fields, so JSON never sets this flag.
    @Transient
    var blockValidation: Boolean = true

    // checks the element against the names of the allowed values
    private fun elementIsAllowed(element: Any?): String? {
        // Returns null when the element is accepted and an error message otherwise; a missing
        // values list is itself an error.
        val labels = values ?: return "Empty allowed values list for field ${name} of type ${type}"
        val allowedNames = labels.map { it.name }
        // Non-string elements are rejected before any name comparison.
        val stringElement = element as? String ?: return "Expected string value for field ${name} of type ${type}"
        val n = allowedNames.size
        // With allowed names A and B and element C, joinToString puts the quotes around the whole
        // joined list, giving: Found C but expected one of "A,B". An empty values list accepts
        // anything.
        return when {
            n > 0 ->
                if (allowedNames.firstOrNull {
                        it == stringElement
                    } != null) {
                    null
                } else if(n == 1) {
                    "Found ${stringElement} but expected ${allowedNames.first()}"
                } else {
                    "Found ${stringElement} but expected one of ${allowedNames.joinToString(",", "\"", "\"")}"
                }
            else -> null
        }
    }

    // With checkDeferred false, deferred constraints are skipped unless they are also required.
    // Results keep the constraint order, and null constraints yield an empty list.
    fun validateElement(element:Any, step:Step, providedForm: Map<String, Any?>, checkDeferred : Boolean = true): List<ConstraintValidation>
    = (if(!checkDeferred) constraints?.filter { !it.deferred || it.isRequired } else constraints)
            ?.map {
        it.validateElement(element, step, providedForm)
    } ?: emptyList()

    // No file descriptors are written, so no special content flags are reported.
    override fun describeContents(): Int {
        return 0
    }

    // Each write here has a matching read at the same position in Creator.createFromParcel;
    // reordering either side shifts every later read.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        constraints.let {
            if(it == null) parcel.writeInt(0)
            else {
                parcel.writeInt(1)
                parcel.writeInt(it.size)
                // Each Constraint writes its own fields after the count, and Constraint.CREATOR
                // reads them back in turn.
                it.forEach { c -> c.writeToParcel(parcel, flags) }
            }
        }
        parcel.writeString(description)
        parcel.writeStringList(dtoFields)
        parcel.writeString(label)
        parcel.writeString(placeholder)

        parcel.writeString(name)
        // The Boolean travels as 1 or 0, and the reader treats any non-zero value as true.
        parcel.writeInt(if(readOnly) 1 else 0)
        parcel.writeString(subtitle)
        parcel.writeString(title)
        parcel.writeString(tooltip)
        parcel.writeString(tr35DateFormat)
        parcel.writeString(dateFormat)

        type.let {
            if(it == null) parcel.writeInt(0)
            else {
                parcel.writeInt(1)
                // The enum is stored by constant name, so renaming a FieldType constant makes
                // FieldType.valueOf throw on older parcels.
                parcel.writeString(it.name)
            }
        }

        parcel.writeString(defaultValue)

        values.let {
            if(it == null) parcel.writeInt(0)
            else {
                parcel.writeInt(1)
                parcel.writeInt(it.size)
                it.forEach { v -> v.writeToParcel(parcel, flags) }
            }
        }

        fields.let {
            if(it == null) parcel.writeInt(0)
            else {
                parcel.writeInt(1)
                parcel.writeInt(it.size)
                // Child fields serialize recursively, so deep nesting writes the whole tree in
                // depth-first order.
                it.forEach { f -> f.writeToParcel(parcel, flags) }
            }
        }

        // The flag keeps null apart from a real value, including 0.
        minNestedBlocks.let {
            if(it == null) parcel.writeInt(0)
            else {
                parcel.writeInt(1)
                parcel.writeInt(it)
            }
        }

        maxNestedBlocks.let {
            if(it == null) parcel.writeInt(0)
            else {
                parcel.writeInt(1)
                parcel.writeInt(it)
            }
        }

        parcel.writeString(mask)
        parcel.writeStringList(whenDefined)
        parcel.writeString(imageUrl)
        parcel.writeString(questionCode)
    }

    // The constructor arguments here are positional, so they follow both the parameter order and
    // the write order.
    class Creator : Parcelable.Creator<Field> {
        override fun createFromParcel(parcel: Parcel): Field {
            return Field(
                parcel.readInt().let {
                    if(it != 0)
                        (0 until parcel.readInt()).map { Constraint.CREATOR.createFromParcel(parcel) }
                    else null
                },
                parcel.readString(),
                parcel.createStringArrayList(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt().let {
                    // valueOf throws IllegalArgumentException for a name with no matching
                    // constant.
                    if(it == 0) null
                    else FieldType.valueOf(parcel.readString()!!)
                },
                parcel.readString(),
                parcel.readInt().let {
                    if(it != 0) (0 until parcel.readInt()).map { Label.CREATOR.createFromParcel(parcel) }
                    else null
                },
                parcel.readInt().let {
                    // Recurses through the companion CREATOR to rebuild nested fields.
                    if(it != 0) (0 until parcel.readInt()).map { Field.CREATOR.createFromParcel(parcel) }
                    else null
                },
                parcel.readInt().let {
                    if(it == 0) null
                    else parcel.readInt()
                },
                parcel.readInt().let {
                    if(it == 0) null
                    else parcel.readInt()
                },
                parcel.readString(),
                parcel.createStringArrayList(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<Field?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which is the field Android looks up when
         * unparcelling.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<Field> = Creator()
    }

}
