/*
 * Declares an abstract collection type whose elements are typed as Any.
 */
package app.collections

abstract class ObjectCollection : Collection<Any>
