package app.form2

import androidx.core.text.HtmlCompat
import app.ui.common.TooltipModel as Tooltip
import com.gartetra.asw.consumer2.forms.models.Field
import org.jsoup.Jsoup

data class FormFieldDescriptor(val field: Field, private val updatedFields: Map<String, Any?>) {
    /**
     * Returns labels for fields, these are modified in case of contained required fields
     */
    val displayLabel: String get() {
        // Falls back to the placeholder when there is no label, and to an empty string when both
        // are missing.
        val label = this.field.label ?: this.field.placeholder
        return if (label != null) {
            // A "required" constraint appends an asterisk, e.g. "Email" becomes "Email*".
            if (this.field.constraints?.firstOrNull { it.type == "required" } != null) {
                "$label*"
            } else {
                label
            }
        } else {
            ""
        }
    }

    val valueAsString: String get() {
        // An entered value wins over the field's default, which wins over an empty string.
        return rawValue?.toString() ?: (this.field.defaultValue ?: "")
    }

    /**
     * Looked up by field name; null when the field has not been updated.
     */
    val rawValue get() = updatedFields[field.name]

    fun parseTooltip(): Tooltip? {
        val tooltip = field.tooltip ?: return null
        // Check if string is a url
        if (tooltip.startsWith("https", true) && tooltip.endsWith(".png", ignoreCase = true)) {
            return Tooltip(image = tooltip)
        }
        // Parse tooltip
        val html = HtmlCompat.fromHtml(tooltip, HtmlCompat.FROM_HTML_MODE_COMPACT)
        val doc = Jsoup.parse(tooltip)
        // The first strong element, else the first b element, becomes the title; with neither,
        // the title is empty.
        val title = (doc.getElementsByTag("strong").firstOrNull() ?: doc.getElementsByTag("b").firstOrNull())
            ?.text().orEmpty().trim()
        // The title is cut from the start of the full text so it is not shown twice in the body.
        val body = doc.text().toString()
            .removePrefix(title)
            .trim()
        return Tooltip(title, body)
    }
}
