package storage

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

/** Prefs DataStore extension */
val Context.prefsDataStore: DataStore<Preferences> by preferencesDataStore(
  name = "kv_local_datastore_prefs"
)
