/*
 * Holds a form's id, its ordered steps and its submit settings, and validates one step at a time
 * against a map of provided values keyed by field name. validateStep combines the step's own
 * validation with errors for missing required fields, and stepToDto hands the mapping to the step.
 * Parcelable support writes id, step count, each step, submit and submitMethod in that order. The
 * parcel constructor reads them back in the same order, so the two must change together.
 */
package com.gartetra.asw.consumer2.forms.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.gartetra.asw.consumer2.forms.ext.getRequiredFields
import kotlinx.parcelize.parcelableCreator

class Form(
    @SerializedName("id")
    val id: String,
    @SerializedName("steps")
    val steps: List<Step>,
    @SerializedName("submit")
    val submit: String,
    @SerializedName("submitMethod")
    val submitMethod: String
) : Parcelable {
    /**
     * Reads in the exact order writeToParcel writes: the leading count sizes the list, so a count
     * of 3 reads three step records. Each !! throws if that string was written as null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        List(parcel.readInt()) { parcelableCreator<Step>().createFromParcel(parcel) },
        parcel.readString()!!,
        parcel.readString()!!
    ) {
    }

    /**
     * checkDeferred is passed straight to the step's own validation, and checkRequiredField set to
     * false skips the missing-field check.
     */
    fun validateStep(step: Step, providedForm: Map<String, Any?>, checkRequiredField: Boolean = true, checkDeferred:Boolean = true): List<FormError> {
        // Copied into a mutable list so missing-field errors can be appended after the step's own
        // errors.
        val errors = step.validate(providedForm, checkDeferred).toMutableList()
        if (checkRequiredField)
            errors.addAll(checkRequiredFieldsForStep(step, providedForm))
        return errors
    }


    fun stepToDto(step: Step, map: Map<String, Any?>): MutableMap<String, Any?> {
        return step.mapDataToDto(map).toMutableMap()
    }

    private fun checkRequiredFieldsForForm(providedForm: Map<String, Any?>): MutableList<FormError> {
        val requiredFields = getRequiredFieldsForForm().flatMap { listOf(it.name) }
        // The set difference reports each missing name once, even when several steps require the
        // same field.
        return requiredFields.subtract(providedForm.keys.toSet())
            .map { k -> FormError("RequiredField $k is missing", k, false, null) }
            .toMutableList()
    }


    // Reports required fields of the step that are absent from the provided data
    // and whose required constraint carries an error message.
    private fun checkRequiredFieldsForStep(step: Step, providedForm: Map<String, Any?>): List<FormError> {
        val requiredFields = step.getRequiredFields().toMutableList()
        // A key that is present counts as provided, even when its value is null.
        requiredFields.removeAll { providedForm.containsKey(it.name) }

        if (requiredFields.isNullOrEmpty()){
            return listOf()
        }
        val errors = mutableListOf<FormError>()
        for (field in requiredFields){
            // Only the first constraint marked as required supplies the message and is attached to
            // the error.
            val constraint = field.constraints?.firstOrNull{it.isRequired}
            val errorMessage = constraint?.errorMessage
            if (!errorMessage.isNullOrBlank())
                errors.add(FormError(errorMessage, field.name, violated = true, constraint = constraint))
        }
        return errors
    }

    private fun getRequiredFieldsForForm(): List<Field> {
        val requiredFields = mutableListOf<Field>()
        this.steps.forEach {
            requiredFields.addAll(it.getRequiredFields())
        }

        return requiredFields
    }


    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        // The count goes before the steps so the parcel constructor knows how many to read.
        parcel.writeInt(steps.size)
        steps.forEach {
            it.writeToParcel(parcel, flags)
        }
        parcel.writeString(submit)
        parcel.writeString(submitMethod)
    }

    override fun describeContents(): Int {
        return 0
    }


    companion object {
        @JvmField val CREATOR = object : Parcelable.Creator<Form> {
            override fun createFromParcel(parcel: Parcel) = Form(parcel)
            override fun newArray(size: Int) = arrayOfNulls<Form?>(size)
        }
    }
}
