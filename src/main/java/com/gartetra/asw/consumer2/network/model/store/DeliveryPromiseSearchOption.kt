/*
 * Maps each delivery promise search mode to its string value.
 */
package com.gartetra.asw.consumer2.network.model.store

import androidx.annotation.Keep

@Keep
enum class DeliveryPromiseSearchOption(val value: String) {
  SEARCH("search"),
  CLOSEST_STORES("closest"),
  STANDARD("standard")
}
