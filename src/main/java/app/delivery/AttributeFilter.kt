package app.delivery

/**
 * Extended attributes shown, in this order, in the PDP "additional information" section; each code
 * needs a string pdp_additional_product_details_additional_information_<code>_title.
 * No attribute list is known (the backend sends none), so there are no entries yet.
 */
enum class AttributeFilter(val code: String)
