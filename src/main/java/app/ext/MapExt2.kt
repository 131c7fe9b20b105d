package app.ext

/**
 * Replaces the null values with empty strings.
 */
fun <K, V> Map<K, V?>.toHashMapWithEmptyNulls(): HashMap<K, V> {
    // The cast of "" to V is unchecked, so V must accept a String at runtime.
    val map = this.mapValues { it.value ?: ("" as V) }
    return map as HashMap<K, V>
}
