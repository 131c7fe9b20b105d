/*
 * Keeps a cart's notes and its selected online entry ids in two stores. Notes are a JSON array of
 * OfflineEntryUiModel under one DataStore string key; each note writer runs inside a
 * dataStore.edit transaction launched on a background IO scope, and notesState re-emits the
 * decoded list on every DataStore change. Selected ids are a JSON string array in a private
 * SharedPreferences file, read and written on the caller's thread. clear empties both stores.
 */
package app.cart.utils

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import app.order.ui.OfflineEntryUiModel
import com.google.gson.Gson
import com.gartetra.asw.consumer2.network.model.product.Product
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.launch

class CartSharedPreferences(
    context: Context,
    private val dataStore: DataStore<Preferences>
) {
    companion object {
        private val NOTES_KEY = stringPreferencesKey(
            name = "key_notes"
        )
    }

    /**
     * SupervisorJob means a failed launch, such as one that hits unparsable JSON, does not cancel
     * the scope or later writes.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    /**
     * The mapping only runs once the flow is collected, after construction, so gson, declared
     * further down, is set by then; mapLatest drops an unfinished decode when newer data arrives.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    val notesState: Flow<List<OfflineEntryUiModel>> = dataStore.data
        .mapLatest { prefs ->
            val notesJson = prefs[NOTES_KEY]
            // A missing key emits an empty list.
            if (notesJson != null) {
                gson.fromJson(notesJson, Array<OfflineEntryUiModel>::class.java)
                    .toMutableList()
            } else {
                mutableListOf()
            }
        }

    private val preferencesLazy by lazy {
        context.getSharedPreferences("CART_SHARED_PREFERENCES", Context.MODE_PRIVATE)
    }
    private val gson = Gson()

    private fun getPreferences(): SharedPreferences {
        return preferencesLazy
    }


    /**
     * Does nothing for a null product or a null name, and adds a note only when no note already
     * has exactly that searchText, so repeated products never duplicate a note.
     */
    fun addProduct(product: Product?) = scope.launch {
        if (product == null || product.name == null) return@launch
        dataStore.edit { mPrefs ->
            val notesJson = mPrefs[NOTES_KEY]
            val mutable: MutableList<OfflineEntryUiModel> = if (notesJson != null) {
                gson.fromJson(notesJson, Array<OfflineEntryUiModel>::class.java)
                    .toMutableList()
            } else {
                mutableListOf()
            }
            val mutableNotes: MutableList<OfflineEntryUiModel> = mutable
            // This match is case-sensitive, unlike removeNotes.
            val matchIdx = mutableNotes.indexOfFirst { it.searchText == product.name }
            if (matchIdx == -1) {
                mutableNotes.add(OfflineEntryUiModel(searchText = product.name))
            }
            mPrefs[NOTES_KEY] = gson.toJson(mutableNotes)
        }
    }

    /**
     * The SharedPreferences clear happens at once, but the DataStore removal is launched, so
     * notesState can briefly still emit the old notes.
     */
    fun clear() {
        getPreferences().edit { clear() }

        scope.launch {
            dataStore.edit {
                it.remove(NOTES_KEY)
            }
        }
    }

    fun getOnlineEntryIds(): List<String> {
        // A missing key falls back to "[]", which decodes to an empty list.
        val idsJson = getPreferences().getString("ONLINE_ENTRIES_IDS", "[]")
        return if (idsJson != null) {
            gson.fromJson(idsJson, Array<String>::class.java).toList()
        } else {
            emptyList()
        }
    }

    fun removeNotes(text: String) = scope.launch {
        dataStore.edit { mPrefs ->
            val notesJson = mPrefs[NOTES_KEY]
            val mutable: MutableList<OfflineEntryUiModel> = if (notesJson != null) {
                gson.fromJson(notesJson, Array<OfflineEntryUiModel>::class.java)
                    .toMutableList()
            } else {
                mutableListOf()
            }
            // Iterates over a copy so removing from mutable is allowed; every note whose
            // searchText equals text ignoring case is removed, with a null searchText read as "".
            // For example, "milk" removes both "Milk" and "MILK".
            mutable.toList().forEach {
                val searchText = it.searchText
                if ((searchText ?: "").equals(text, true)) {
                    mutable.remove(it)
                }
            }
            mPrefs[NOTES_KEY] = gson.toJson(mutable)
        }
    }

    /**
     * Replaces the whole stored list with offlineEntries rather than merging.
     */
    fun storeNotes(offlineEntries: List<OfflineEntryUiModel>) {
        scope.launch {
            dataStore.edit { mPrefs ->
                mPrefs[NOTES_KEY] = gson.toJson(offlineEntries)
            }
        }
    }

    /**
     * Selecting an id twice stores it twice, and deselecting drops only its first occurrence.
     */
    fun setOnlineEntrySelected(id: String, isSelected: Boolean) {
        val pastIds = gson.fromJson(
            getPreferences().getString("ONLINE_ENTRIES_IDS", "[]"),
            Array<String>::class.java
        ).toMutableList()
        if (isSelected) {
            pastIds.add(id)
        } else {
            pastIds.remove(id)
        }

        getPreferences()
            .edit {
                putString(
                    "ONLINE_ENTRIES_IDS",
                    gson.toJson(pastIds)
                )
            }
    }

    /**
     * An exact, case-sensitive match is removed (only the first one), otherwise a new note is
     * added. For example, toggling "Eggs" twice leaves the list as it was.
     */
    fun toggleNote(text: String) = scope.launch {
        dataStore.edit { mPrefs ->
            val notesJson = mPrefs[NOTES_KEY]
            val mutable: MutableList<OfflineEntryUiModel> = if (notesJson != null) {
                gson.fromJson(notesJson, Array<OfflineEntryUiModel>::class.java)
                    .toMutableList()
            } else {
                mutableListOf()
            }
            val mutableNotes: MutableList<OfflineEntryUiModel> = mutable
            val matchIdx = mutableNotes.indexOfFirst { it.searchText == text }
            if (matchIdx == -1) {
                mutableNotes.add(OfflineEntryUiModel(searchText = text))
            } else {
                mutableNotes.removeAt(matchIdx)
            }
            mPrefs[NOTES_KEY] = gson.toJson(mutableNotes)
        }
    }

}
