package util

/** A key with its value, e.g. a component class with its typeCode label. */
typealias KeyValuePair<K, V> = Map.Entry<K, V>
