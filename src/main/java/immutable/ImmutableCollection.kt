package immutable

/**
 * An immutable collection of elements. It provides the same access operations as [kotlin.collections.Collection].
 * but does not provide any mutation operation.
 */
interface ImmutableCollection<E> : Collection<E>
