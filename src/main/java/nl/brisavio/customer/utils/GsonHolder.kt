/*
 * Holds a Gson instance created with each holder.
 */
package nl.brisavio.customer.utils

import com.google.gson.Gson

class GsonHolder {
  private val gson: Gson = Gson()
}
