/*
 * Uses Gson's JSON tree to turn request objects into query maps.
 */
package mapper

import com.google.gson.Gson

/** Turns a request object into query parameters: its JSON names and values, nulls left out. */
object QueryMapper {
    private val gson = Gson()

    /**
     * Every non-null value is read with asString, so the number 5 becomes "5"; fields must
     * therefore be JSON primitives.
     */
    fun toQueryMap(request: Any): Map<String, Any> =
        gson.toJsonTree(request).asJsonObject.entrySet()
            .filter { !it.value.isJsonNull }
            .associate { it.key to it.value.asString }
}
