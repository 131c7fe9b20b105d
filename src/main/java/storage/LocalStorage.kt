/*
 * Keeps user settings in a Preferences DataStore: three string sets and one boolean flag. Each
 * exposed flow maps every emitted snapshot to one key, and each suspend writer changes that key
 * inside a single edit transaction, so collectors see the new value on their next emission.
 */
package storage

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringSetPreferencesKey
import com.google.gson.Gson
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class LocalStorage(private val dataStore: DataStore<Preferences>) {

  /**
   * Emits null until the key has first been written, so collectors must treat null as an empty
   * set.
   */
  val notificationGroupsState: Flow<Set<String>?> =
    dataStore.data.map { it[notificationGroupsKey] }

  val recentSearchTermsState: Flow<Set<String>?> =
    dataStore.data.map { it[recentSearchTermsKey] }

  /**
   * Defaults to true, so the sign-up shows until setEnrollmentSignup(false) is stored.
   */
  val showEnrollmentSignUp: Flow<Boolean> =
    dataStore.data.map { it[enrollmentSignupKey] ?: true }

  val favoriteStoresState: Flow<Set<String>?> =
    dataStore.data.map { it[favoriteStoresKey] }

  suspend fun deleteRecentSearchTerms() {
    dataStore.edit {
      it.remove(recentSearchTermsKey)
    }
  }

  suspend fun setEnrollmentSignup(canShow: Boolean) {
    dataStore.edit {
      it[enrollmentSignupKey] = canShow
    }
  }

  suspend fun toggleFavoriteStore(store: String) {
    dataStore.edit {
      val favoriteStoresSet = it[favoriteStoresKey]?.toMutableSet() ?: mutableSetOf()
      // remove returns false when the store was absent, so one call adds a missing entry and
      // removes a present one.
      if (!favoriteStoresSet.remove(store)){
        favoriteStoresSet.add(store)
      }
      it[favoriteStoresKey] = favoriteStoresSet
    }
  }

  suspend fun toggleNotificationsGroup(groupType: String) {
    dataStore.edit {
      val groupsSet = it[notificationGroupsKey]?.toMutableSet() ?: mutableSetOf()
      if (!groupsSet.remove(groupType)) {
        // not already in the Set so we add it
        groupsSet.add(groupType)
      }
      it[notificationGroupsKey] = groupsSet
    }
  }

  suspend fun updateRecentSearchTerms(string: String) {
    if (string.isBlank()) return
    dataStore.edit {
      val termsList = it[recentSearchTermsKey]?.toMutableList() ?: mutableListOf()
      if (termsList.isEmpty()) {
        termsList.add(string)
      } else {
        // Moves the term to the front and keeps at most five: with a, b, c, d, e stored, adding f
        // drops e to give f, a, b, c, d, while adding c gives c, a, b, d, e.
        val index = termsList.indexOf(string)
        // Returning from edit without changes leaves the stored set as it was.
        if (index == 0) return@edit // it is already in location zero
        if (index != -1) { // remove the old occurrence of this term
          termsList.removeAt(index)
        } else if (termsList.size == 5) { // adding a new item to a maxed out list
          termsList.removeAt(termsList.lastIndex)
        }
        termsList.add(0, string)
      }
      it[recentSearchTermsKey] = termsList.toSet() // we convert the MutableList to a Set
    }
  }

  companion object {
    private val gson = Gson()
    private val notificationGroupsKey = stringSetPreferencesKey("key_notification_groups")
    private val recentSearchTermsKey = stringSetPreferencesKey("key_recent_search_terms")
    private val enrollmentSignupKey = booleanPreferencesKey("key_show_enrollment_signup")
    private val favoriteStoresKey = stringSetPreferencesKey("key_recent_favorite_stores")
    private val lastViewedProductsKey = stringSetPreferencesKey("key_last_viewed_products")
  }
}
