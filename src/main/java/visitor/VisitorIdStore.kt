/*
 * Returns a persistent visitor id from a Preferences DataStore and rotates it once it ages. It
 * reads one snapshot of the stored id and its generation time, then compares them by calendar
 * month. When no id is stored, or thirteen or more months have passed, it writes a fresh random
 * UUID and the current time together.
 */
package visitor

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import java.util.Calendar
import java.util.UUID
import kotlinx.coroutines.flow.firstOrNull

class VisitorIdStore(private val dataStore: DataStore<Preferences>){

    suspend fun getOrCreateVisitorId(): String{
       // If the data flow ends without emitting, an empty string is returned and nothing is
       // written.
       val preferences = dataStore.data.firstOrNull() ?: return ""

        val now = System.currentTimeMillis()
        // A missing timestamp falls back to 0, which yields a large month gap.
        val value = preferences[visitorIdGenerationDate] ?: 0L
        // Despite its name, this holds the stored id string.
        val creationDate = preferences[visitorIdKey]

        val calendar = Calendar.getInstance()
        calendar.setTimeInMillis(now)

        val calendar2 = Calendar.getInstance()
        calendar2.setTimeInMillis(value)

        // Only year and month count, so days are ignored: stored month index 10 of one year and
        // current month 11 of the next gives 1*12 + 11 - 10 = 13, so a new id is made.
        val monthDiff = (calendar.get(Calendar.YEAR) - calendar2.get(Calendar.YEAR)) * 12
        val difference = monthDiff + calendar.get(Calendar.MONTH) - calendar2.get(Calendar.MONTH)
        var toReturn: String

        // A new id is generated when none is stored or the stored one is 13 or more months old
        if (difference >= 13 || creationDate.isNullOrEmpty()){
            toReturn = UUID.randomUUID().toString()
            // The id and its timestamp are written in one edit, so they are stored together.
            dataStore.edit { prefs ->
                prefs[visitorIdKey] = toReturn
                prefs[visitorIdGenerationDate] = now
            }

        } else {
            toReturn = creationDate
        }

        return toReturn ?: ""
    }

    companion object {
        private val visitorIdKey = stringPreferencesKey("RETAILER_VISITOR_ID")
        private val visitorIdGenerationDate = longPreferencesKey("RETAILER_VISITOR_ID_GENERATION_DATE")
    }
}
