/*
 * Matches a string against a regex, which can be swapped based on another field: valuesCompare
 * maps that field's submitted value to an alternative regex. When no field is configured, the
 * field or its value is missing, or no entry matches, the base regex is used. A null base regex
 * accepts everything, and non-string elements always fail.
 */
package com.gartetra.asw.consumer2.forms.models.constraint.variant

import com.gartetra.asw.consumer2.forms.models.Step
import com.gartetra.asw.consumer2.forms.models.constraint.Parameters

class Pattern(parameters: Parameters) : BaseConstraint {

	private val regexOptions = mapOf(
		"CASE_INSENSITIVE" to RegexOption.IGNORE_CASE,
		"COMMENTS" to RegexOption.COMMENTS,
		"LITERAL" to RegexOption.LITERAL,
		"DOTALL" to RegexOption.DOT_MATCHES_ALL,
		"MULTILINE" to RegexOption.MULTILINE,
		"UNIX_LINES" to RegexOption.UNIX_LINES
	)
	private val regex = parameters.regex
	private val fieldCompare = parameters.fieldCompare
	private val valuesCompare = parameters.valuesCompare

	override val typeIdentifier: ConstraintType
		get() = ConstraintType.PATTERN

	/**
	 * Flags are read as a list of strings, and non-string entries are dropped; a missing or
	 * non-list value gives an empty list.
	 */
	private val flags = (parameters.flags as? List<*>)?.mapNotNull { it as? String } ?: listOf()

	// Flags are not mapped to regex options yet, so no options are applied
	private fun getRegexOptionsFromFlags(): Set<RegexOption>? {
		flags.forEach { }
		return null
	}

	private fun validateRegex(stringElement: String, valueCompareRegex: String? = null): Boolean =
		if (valueCompareRegex.isNullOrBlank()) {
			regex?.toRegex(getRegexOptionsFromFlags() ?: setOf())?.matches(stringElement) ?: true
		} else {
			// A blank alternative regex counts as absent, so the base regex is used instead.
			valueCompareRegex.toRegex(
				getRegexOptionsFromFlags() ?: setOf()
			).matches(stringElement)
		}

	override fun validateElement(element: Any, step: Step, providedForm: Map<String, Any?>): Boolean {
		val stringElement = element as? String ?: return false

		return if (fieldCompare.isNullOrBlank()) {
			validateRegex(stringElement)
		} else {
			// Lookup goes through getFieldByNameOrDtoField. An unknown field or a null submitted
			// value falls back to the base regex rather than failing.
			val fieldCompareWith =
				step.getFieldByNameOrDtoField(fieldCompare)?.name?.let { providedForm[it] }
					?: return validateRegex(stringElement)

			// The first entry whose key equals the compared field's value wins; e.g. a value "DE"
			// with an entry keyed "DE" selects that entry's regex.
			val valueCompareRegex =
				valuesCompare?.entry?.firstOrNull { fieldCompareWith == it.key }?.value

			valueCompareRegex?.let { validateRegex(stringElement, it) } ?: validateRegex(
				stringElement
			)
		}
	}
}
