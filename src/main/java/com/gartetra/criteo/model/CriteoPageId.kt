/*
 * Groups one single-constant enum per event type. Each DEFAULT value is the matching
 * CriteoEventType string followed by _API_app; for example, Home.DEFAULT is viewHome_API_app.
 */
package com.gartetra.criteo.model

/** Default placement page ids per event (used when a caller names no page). */
object CriteoPageId {
    enum class Home(val value: String) { DEFAULT("viewHome_API_app") }
    enum class Category(val value: String) { DEFAULT("viewCategory_API_app") }
    enum class SearchResult(val value: String) { DEFAULT("viewSearchResult_API_app") }
    enum class Item(val value: String) { DEFAULT("viewItem_API_app") }
    enum class Basket(val value: String) { DEFAULT("viewBasket_API_app") }
    enum class Transaction(val value: String) { DEFAULT("trackTransaction_API_app") }
}
