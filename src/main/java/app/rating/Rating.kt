package app.rating

import app.common.ListItem

/**
 * List entry with no stored data; its type alone identifies it (EventMapper's rating branch).
 */
class Rating : ListItem()
