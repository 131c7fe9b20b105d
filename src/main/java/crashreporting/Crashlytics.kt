/*
 * Gives the Firebase entry point a property that returns the shared Crashlytics instance.
 */
package crashreporting

import com.google.firebase.Firebase
import com.google.firebase.crashlytics.FirebaseCrashlytics

val Firebase.crashlyticsInstance: FirebaseCrashlytics
    get() = FirebaseCrashlytics.getInstance()
