/*
 * Picks a field's keyboard type. It returns Email when the field's name is listed, when any
 * constraint regex contains "@", or when any dto field mentions "email" in any case. Otherwise it
 * returns Text.
 */
package app.form2

import androidx.compose.ui.text.input.KeyboardType
import com.gartetra.asw.consumer2.forms.models.Field

private val skippedFieldNames = listOf("uid", "newEmail", "newEmailCheck")
fun Field.resolveRequirement(): KeyboardType {

    if (this.name in skippedFieldNames) {
        return KeyboardType.Email
    }

    this.constraints?.let {
        // A constraint with a null regex never matches.
        if (it.any { cons -> cons.parameters.regex?.contains("@") == true }) {
            return KeyboardType.Email
        }
    }

    this.dtoFields?.let{
        if(it.any {field -> field.contains("email", ignoreCase = true) }) {
            return KeyboardType.Email
        }
    }


    return KeyboardType.Text
}
