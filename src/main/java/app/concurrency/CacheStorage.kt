/*
 * Generic interface over key and value types that declares no members.
 */
package app.concurrency

interface CacheStorage<K, V>
