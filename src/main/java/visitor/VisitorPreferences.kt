/*
 * Exposes one named Preferences DataStore as an extension property on any Context.
 */
package visitor

import android.content.Context
import androidx.datastore.preferences.preferencesDataStore

public val Context.prefsDataStore by preferencesDataStore(
    name = "CRITEO_PREFERENCES"
)
