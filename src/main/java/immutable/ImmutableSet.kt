package immutable

/**
 * An immutable collection of elements. It provides the same access operations as [Set]
 * but does not provide any mutation operation.
 */
interface ImmutableSet<E> : Set<E>, ImmutableCollection<E>
