/*
 * Declares a list item whose location defaults to "form_page".
 */
package app.form

import app.common.ListItem

class FormPage(val location: String = "form_page") : ListItem()
