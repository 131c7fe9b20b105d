/*
 * A source of T whose load takes no arguments and returns a LoadResult.
 */
package app.provider

import app.result.LoadResult

interface Provider<T> {

    fun load(): LoadResult
}
