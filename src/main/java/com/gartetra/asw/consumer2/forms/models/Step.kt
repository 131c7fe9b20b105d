/*
 * Describes one form step, read by Gson and passed around as a Parcelable, which holds a tree of
 * fields that can nest. The lookups search that tree one level at a time. The mapDataToDto
 * overloads use those lookups to copy user input, keyed by field name, into a DTO map under each
 * field's dtoFields keys. They also add hidden fields. validate looks up each submitted entry the
 * same way and turns the error codes from its field into FormError items.
 */
package com.gartetra.asw.consumer2.forms.models

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.gartetra.asw.consumer2.forms.ext.checkDefined
import com.gartetra.asw.consumer2.forms.ext.getHiddenFields
import com.gartetra.asw.consumer2.forms.ext.mapFields
import com.gartetra.asw.consumer2.forms.ext.setDtoField
import com.gartetra.asw.consumer2.forms.models.constraint.FieldType
import com.gartetra.asw.consumer2.forms.models.constraint.variant.AssertTrue
import kotlinx.parcelize.Parcelize

@Parcelize
data class Step(

        @SerializedName("fields")
        val fields: List<Field>,

        @SerializedName("popUp")
        val popUp: Boolean,

        @SerializedName("submit")
        val submit: String?,

        @SerializedName("title")
        val title: String?,

        @SerializedName("description1")
        val description1: String? = null,

        @SerializedName("subtitle")
        val subtitle: String? = null
) : Parcelable {
    /**
     * Searches the whole level first, then a flattened list of every child on that level, so a
     * top-level name beats a nested one. For example, "b" under field "a" is found on the second
     * call; it returns null once a level has no children.
     */
    fun getFieldByName(name: String, searchFields: List<Field> = fields): Field? {
        val field = searchFields.find { it.name == name }
        return field ?: run {
            val nestedFields = searchFields.flatMap { it.fields ?: emptyList() }
            return if (nestedFields.isNotEmpty()) {
                getFieldByName(name, nestedFields)
            } else {
                null
            }
        }
    }

    /**
     * Only the first level also matches on dtoFields; deeper levels are searched by name alone
     * through getFieldByName.
     */
    fun getFieldByNameOrDtoField(name: String, searchFields: List<Field> = fields): Field? {
        val field = searchFields.find { it.name == name || it.dtoFields?.contains(name) == true }
        return field ?: run {
            val nestedFields = searchFields.flatMap { it.fields ?: emptyList() }
            return if (nestedFields.isNotEmpty()) {
                getFieldByName(name, nestedFields)
            } else {
                null
            }
        }
    }

    fun mapDataToDto(map: Map<String, Any?>, nestedFields: List<String>? = null, ignoreHiddenFields: Boolean = false): Map<String, Any?> {
        val dto = mutableMapOf<String, Any?>()
        // Only fields that pass checkDefined against this input take part. Input keys that match
        // no such field, or nested field, are dropped.
        var stepFields = fields.filter { it.checkDefined(map) }
        map.forEach { (key, v) ->
            val field = getFieldByName(key, stepFields)
            field?.dtoFields?.forEach { dtoKey ->
                dto.setDtoField(dtoKey, v)
            }
        }
        if (!ignoreHiddenFields) {
            stepFields.map { field ->
                when (field.type) {
                    // A toggler's hidden children are mapped only when its input value is the
                    // Boolean true.
                    FieldType.MULTIVALUE_TOGGLER -> {
                        if (map[field.name] == true) {
                            field.fields.getHiddenFields()?.mapFields(dto)
                        }
                    }
                    else -> {
                        field.fields.getHiddenFields()?.mapFields(dto)
                    }
                }
            }
            // Hidden fields on the step level itself are mapped too, after those of each field's
            // children.
            stepFields.getHiddenFields()?.mapFields(dto)
        }
        // All children of each named field are mapped, whether or not they are hidden.
        nestedFields?.forEach {
            getFieldByName(it, stepFields)?.fields?.mapFields(dto)
        }
        return dto.toMap()
    }

    /**
     * Keeps fields whose whenDefined contains this string; a null or empty string keeps them all.
     * Unlike the other overload, it maps hidden children with no toggler check.
     */
    fun mapDataToDto(map: Map<String, Any?>, nestedFields: List<String>? = null, whenDefined: String?, ignoreHiddenFields: Boolean = false): Map<String, Any?> {
        val dto = mutableMapOf<String, Any?>()
        var stepFields = if (whenDefined.isNullOrEmpty()) fields else fields.filter { it.whenDefined?.contains(whenDefined) == true }
        map.forEach { (key, v) ->
            val field = getFieldByName(key, stepFields)
            field?.dtoFields?.forEach { dtoKey ->
                dto.setDtoField(dtoKey, v)
            }
        }
        if (!ignoreHiddenFields) {
            stepFields.map { (it.fields.getHiddenFields())?.mapFields(dto) }
            (stepFields.getHiddenFields())?.mapFields(dto)
        }
        nestedFields?.forEach {
            getFieldByName(it, stepFields)?.fields?.mapFields(dto)
        }
        return dto.toMap()
    }

    @Suppress("UNCHECKED_CAST")
    fun validate(providedForm: Map<String, Any?>, checkDeferred: Boolean = true): List<FormError> {
        // Holds the errors found, not fields to delete.
        val fieldsToDelete = mutableListOf<FormError>()
        providedForm.forEach {
            val field = getFieldByName(it.key)
            // Only a String, Boolean or Number gives text for the blank check; any other value
            // counts as blank.
            val value = when (it.value) {
                is String -> it.value as? String?
                is Boolean -> it.value.toString()
                is Number -> it.value.toString()
                else -> null
            }
            // Blank values are only validated for defined fields that are required or must be true
            if (value.isNullOrBlank() &&
                    (field == null || !(field.isRequired || field.constraints?.find { c -> c.createBaseConstraint() is AssertTrue } != null) || !field.checkDefined(providedForm))) {
                return@forEach
            }
            if (field != null) {
                // The step passed in holds only top-level fields whose names are keys in
                // providedForm. A null value is validated as "", and each error code is tied to
                // the submitted key.
                field.validateElement(it.value ?: "", copy(fields = fields.filter { fieldInState ->
                    providedForm.isNotEmpty() && providedForm.any { entry -> entry.key == fieldInState.name }
                }), providedForm, checkDeferred)?.forEach { errorCode ->
                    fieldsToDelete.add(FormError(errorCode, it.key))
                }
            }
        }
        return fieldsToDelete
    }
}
