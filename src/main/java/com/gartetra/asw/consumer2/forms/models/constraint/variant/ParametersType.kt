/*
 * Lists the parameter names a constraint can carry, each with its string key.
 */
package com.gartetra.asw.consumer2.forms.models.constraint.variant

enum class ParametersType(val type: String) {
	FIELD_COMPARE("fieldCompare"),
	FLAGS("flags"),
	MAX("max"),
	MIN("min"),
	MIN_DATE("minDate"),
	VALUES_COMPARE("valuesCompare"),
	REGEX("regex");

}
