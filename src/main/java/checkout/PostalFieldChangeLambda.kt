/*
 * Calls onDone only for fields named exactly postalCode or line2. Other names, including different
 * casing, are ignored.
 */
package checkout

import com.gartetra.asw.consumer2.forms.models.Field

internal class PostalFieldChangeLambda(
    val onDone: () -> Unit
): (Field) -> Unit {
    override fun invoke(field: Field) {
        if (field.name == "postalCode" || field.name == "line2") {
            onDone()
        }
    }
}
