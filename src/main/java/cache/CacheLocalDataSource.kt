/*
 * Local storage that saves values and loads CacheEntry records by key.
 */
package cache

import android.content.Context

interface CacheLocalDataSource<in Key> {
    fun save(context: Context, key: Key, value: Any)
    fun load(context: Context, key: Key): CacheEntry?
}
