/*
 * Reads a JSON array of dismissed banner ids, stored as one string in a private SharedPreferences
 * file, and returns it wrapped in a success state; Params carries no data.
 */
package app.product

import android.content.Context
import com.google.gson.Gson
import java.lang.reflect.Type

/**
 * Loads the ids of dismissed banners from SharedPreferences.
 */
class DismissedBannersStore(private val context: Context) : UseCase<app.ui.cards.KVState<List<String>>, DismissedBannersStore.Params>() {

    class Params()

    override suspend fun load(params: Params): app.ui.cards.KVState<List<String>> {
        val prefs = context.getSharedPreferences(PREF_STORE, Context.MODE_PRIVATE)
        val storedIds = prefs.getString(KEY_DISMISSED_BANNERS, "")
        /**
         * The raw List type gives Gson no element type, so each element is whatever Gson maps that
         * JSON value to.
         */
        val result = Gson().fromJson<List<String>>(storedIds, List::class.java as Type)
        return app.ui.cards.KVStateSuccess(
            result
        )
    }

    companion object {
        private const val PREF_STORE = "be.brisavio.voordeelkaart.banners.prefs"
        private const val KEY_DISMISSED_BANNERS = "KEY_DISMISSED_BANNERS"
    }
}
