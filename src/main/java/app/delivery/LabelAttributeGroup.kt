package app.delivery

/**
 * Groups of extended attributes in the PDP product label section; strings are looked up from [key]
 * and each attribute's code. No group list is known (the backend sends none), so there are no entries yet.
 */
enum class LabelAttributeGroup(val key: String, val labelAttributes: List<AttributeFilter>)
