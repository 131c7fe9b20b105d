/*
 * Keys into the configured OneTrust SDK ID map, one for each tracker whose consent is checked.
 */
package consent

enum class SdkId(val value: String) {
    Firebase("firebase"),
    Criteo("criteo"),
    FirebasePerformance("firebase-perf"),
    Adjust("adjust")
}
