/*
 * Lists field error kinds, each with a title string resource and a nullable subtitle resource.
 */
package app.form2

import androidx.annotation.StringRes

enum class FieldErrorType(@StringRes val titleRes: Int, @StringRes val subtitleRes: Int?) {
    SUGGESTED_ADDRESS(
        R.string.suggested_address_title,
        R.string.suggested_address_subtitle
    );
}
