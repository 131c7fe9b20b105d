/*
 * Reads the favourite stores saved as a JSON list under "favorite_key" in a private preferences
 * file. Membership is checked by store name, and clearUserData wipes that whole preferences file.
 */
package nl.brisavio.customer.utils

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.gartetra.asw.consumer2.network.model.store.StoreStock

class StoreFavorites {
  companion object {
    fun containsStore(context: Context?, store: StoreStock): Boolean {
      // Matches by name only, so another store with the same name also counts; a null context
      // gives false.
      return getFavorites(context).firstOrNull { it.name == store.name } != null
    }

    /** Forgets the favourite stores kept on the device (on logout). */
    fun clearUserData(context: Context) {
      // clear removes every key in this file, and apply writes the change in the background.
      context.getSharedPreferences("be.brisavio.voordeelkaart.favorites.prefs", Context.MODE_PRIVATE).edit().clear().apply()
    }

    fun getFavorites(context: Context?): List<StoreStock> {
      val preferences = context?.getSharedPreferences(
        "be.brisavio.voordeelkaart.favorites.prefs",
        Context.MODE_PRIVATE,
      )
      // A null context or an absent key gives an empty list.
      return if (preferences != null && preferences.contains("favorite_key")) {
        val json = preferences.getString("favorite_key", "[]")
        // The type token tells Gson to parse the JSON into a list of StoreStock entries.
        Gson().fromJson(json, object : TypeToken<List<StoreStock?>?>() {}.type)
      } else {
        emptyList()
      }
    }
  }
}
