package preferences

import android.content.Context
import android.content.SharedPreferences

/** The app's default shared preferences (the file PreferenceManager uses by default). */
fun Context.sharedPreferences(): SharedPreferences =
    getSharedPreferences("${packageName}_preferences", Context.MODE_PRIVATE)
