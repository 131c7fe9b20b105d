/*
 * Single-method contract that takes a key and a zero-argument compute function and returns a
 * value.
 */
package app.concurrency

interface ComputeCache<K, V> {
  fun getOrCompute(key: K, compute: Function0<V>): V
}
