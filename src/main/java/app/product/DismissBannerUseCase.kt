/*
 * Records one more dismissed banner id in private shared preferences, kept as a JSON list under
 * one key. It reads the list, appends the id and writes it back, returning whether the write
 * succeeded.
 */
package app.product

import android.content.Context
import app.ui.cards.KVState
import app.ui.cards.KVStateSuccess
import com.google.gson.Gson

class DismissBannerUseCase(
    private val context: Context
) : UseCase<KVState<Boolean>, DismissBannerUseCase.Params>() {

    companion object {
        private const val PREF_FILE = "be.brisavio.voordeelkaart.banners.prefs"
        private const val KEY = "KEY_DISMISSED_BANNERS"
    }

    data class Params(val uid: String)

    override suspend fun execute(params: Params): KVState<Boolean> {
        val sharedPref = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE)

        // Stored as a JSON array of dismissed banner ids
        val currentSet = sharedPref.getString(KEY, "[]")
        /**
         * Gson parses into a raw List, so stored ids are not type-checked; a missing key falls
         * back to an empty JSON array.
         */
        val submitted = Gson().fromJson(currentSet, List::class.java).toMutableList()

        /**
         * The id is appended without checking for it, so dismissing the same uid twice stores it
         * twice.
         */
        submitted.add(params.uid)

        val dismissedIds = Gson().toJson(submitted)

        /**
         * commit() writes synchronously and returns false if the write fails, and that false still
         * comes back inside a success state.
         */
        val committed = sharedPref.edit().putString(KEY, dismissedIds).commit()
        return KVStateSuccess(committed)
    }
}
