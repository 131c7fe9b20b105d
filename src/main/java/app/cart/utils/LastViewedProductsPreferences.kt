/*
 * Stores the product codes viewed most recently as one pipe-joined string in DataStore, newest
 * first. Each update moves the code to the front, drops any earlier copy, and trims the tail. The
 * flow exposes the stored list as it changes.
 */
package app.cart.utils

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import app.di.ConfigKey
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.mapLatest
import nl.brisavio.customer.app.core.KVApp

class LastViewedProductsPreferences(context: Context, private val dataStore: DataStore<Preferences>) {

    companion object {
        private val LAST_VIEWED_KEY = stringPreferencesKey("key_last_viewed_products")
    }

    /**
     * The cap comes from app config, and falls back to 10 when that key is absent.
     */
    private val maxCount: Int = KVApp.getConfigValue<Number>(context, ConfigKey.PDPLastViewedProductsMaxNumber)?.toInt() ?: 10

    suspend fun updateLastViewedProducts(productCode: String?) {
        productCode?.let { code ->
            if (code.isNotBlank()) {
                dataStore.edit { preferences ->
                    val currentList = preferences[LAST_VIEWED_KEY]?.split("|") ?: emptyList()
                    val updatedDeque = ArrayDeque(currentList)

                    // Removing an earlier copy means a repeat view moves the code up rather than
                    // duplicating it. For example, [B, A, C] becomes [A, B, C] after viewing A.
                    if (updatedDeque.contains(code)) {
                        updatedDeque.remove(code)
                    }

                    updatedDeque.addFirst(code)

                    // Trimming from the tail drops the oldest codes, and the list is re-joined
                    // with the same separator that is split on when reading.
                    preferences[LAST_VIEWED_KEY] = updatedDeque.take(maxCount + 1).joinToString("|")
                }
            }
        }
    }

    // Flow to observe the last viewed products
    @OptIn(ExperimentalCoroutinesApi::class)
    val lastViewedProducts = dataStore.data
        .mapLatest { preferences ->
            preferences[LAST_VIEWED_KEY]?.split("|")?.take(10)
        }
}
