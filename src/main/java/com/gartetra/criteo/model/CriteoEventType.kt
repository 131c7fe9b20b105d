/*
 * type holds the wire string, in a different case from the constant name; for example, VIEW_HOME
 * is viewHome.
 */
package com.gartetra.criteo.model

/** The delivery API's event-type values. */
enum class CriteoEventType(val type: String) {
    VIEW_HOME("viewHome"),
    VIEW_CATEGORY("viewCategory"),
    VIEW_SEARCH_RESULT("viewSearchResult"),
    VIEW_ITEM("viewItem"),
    VIEW_BASKET("viewBasket"),
    TRACK_TRANSACTION("trackTransaction"),
}
