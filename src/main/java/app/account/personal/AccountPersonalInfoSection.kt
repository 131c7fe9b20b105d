/*
 * Renders a personal-info form by handing the caller's fields, header, errors and pending values
 * to the shared form composable with 16dp padding. Each edit goes back through onValueChange.
 * Edits to the postal code or the second address line also call onSuggestAddress.
 */
package app.account.personal

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.form2.form
import app.ui.common.TooltipModel
import com.gartetra.asw.consumer2.forms.models.Field
import com.gartetra.asw.consumer2.forms.models.FormError

/**
 * The listener is remembered with onSuggestAddress as its key, so a new lambda is built only when
 * that callback changes. The width weights are keyed by field name: line2 gets 0.6 and pobox gets
 * 0.35.
 */
@Composable
fun AccountPersonalInfoSection(
    fields: List<com.gartetra.asw.consumer2.forms.models.Field>,
    title: String?,
    errors: List<FormError>,
    updatedData: Map<String, Any?>,
    onValueChange: (com.gartetra.asw.consumer2.forms.models.Field, Any) -> Unit,
    onSuggestAddress: () -> Unit,
    onTooltip: (TooltipModel) -> Unit,
): Unit = form(
    fields = fields,
    modifier = Modifier.padding(16.dp),
    header = title,
    errors = errors,
    updatedData = updatedData,
    fieldWidthWeight = mapOf("line2" to 0.6f, "pobox" to 0.35f),
    onTooltip = onTooltip,
    onValueChange = onValueChange,
    // Changes to the postal code or second address line ask for an address suggestion
    fieldsListener = remember(onSuggestAddress) {
        { field: Field ->
            if (field.name == "postalCode" || field.name == "line2") {
                onSuggestAddress()
            }
        }
    },
)
