package immutable

/**
 * An immutable collection of key-value pairs (entries). It provides the same access operations as [Map] but does not provide
 * any mutation operations.
 */
interface ImmutableMap<K, V> : Map<K, V> {

    /**
     * Builder for [ImmutableMap] instances. It provides same access operations as [MutableMap] and returns
     * the immutable collection by calling the [build] method.
     */
    interface PersistentMapBuilder<K, V> : MutableMap<K, V> {

        /**
         * Returns a new created ImmutableMap from the builder.
         */
        fun build(): ImmutableMap<K, V>
    }

    /**
     * Creates a [PersistentMapBuilder] instance from this immutable map.
     */
    fun builder(): PersistentMapBuilder<K, V>
}
