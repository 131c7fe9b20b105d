/*
 * Adds Child helpers: an id-presence check and a JSON round trip into a plain map.
 */
package app.tortenia

import com.google.gson.Gson
import com.gartetra.asw.consumer2.network.model.user.Child
import java.lang.reflect.Type

/** Whether this child has an id. */
val Child.hasId
    get() = id != null

fun Child.toMap(gson: Gson): Map<String, Any> =
    gson.fromJson<Map<String, Any>>(gson.toJson(this, Child::class.java), Map::class.java as Type)
