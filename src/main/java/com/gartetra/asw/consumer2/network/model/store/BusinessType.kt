/*
 * Gson maps a store's JSON business type string, POL or CSP, here.
 */
package com.gartetra.asw.consumer2.network.model.store

import com.google.gson.annotations.SerializedName

/** Store level business type **/
enum class BusinessType {
  @SerializedName("POL")
  POL,

  @SerializedName("CSP")
  CSP
  ;

}
