/*
 * Maps a FormPage to a form_page event whose single location parameter is copied from the page.
 */
package app.analytics.form

import app.analytics2.AnalyticsEvent
import app.form.FormPage
import app.navigation.AnalyticsParamValue
import app.navigation.putParam

/** Analytics event: **form_page**, with the location the form was opened from. */
class FormPageEvent(private val location: String) : AnalyticsEvent("form_page") {
    /**
     * The map is rebuilt on every read, so no stored instance is shared between readers.
     */
    override val parameters: Map<String, AnalyticsParamValue>
        get() = mutableMapOf<String, AnalyticsParamValue>().apply {
            putParam("location", location)
        }
}

/** Mapper function for [FormPage] to [FormPageEvent]. */
fun FormPage.toEvent() = FormPageEvent(location = location)
