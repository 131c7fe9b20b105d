/*
 * Selects serving cache or forcing a refresh; expiry defaults to five minutes.
 */
package cache

data class CachePolicy(val type: Type = Type.CACHED, val expires: Long = 5 * 60 * 1000L) {
    enum class Type {
        CACHED, REFRESH
    }
}
