/*
 * A Gson factory for one polymorphic base type. registerSubtype fills two maps that pair labels
 * with subtypes, and create builds an adapter only for the exact base class. Reading parses the
 * JSON into a tree, takes the label from it and hands the tree to that subtype's delegate adapter.
 * Writing looks up the label by the value's runtime class and serialises through the same
 * delegate. Subtypes must be registered before Gson first asks for the adapter, because create
 * copies the registered subtypes into its own delegate map.
 */
package com.gartetra.asw.consumer2.network.network

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

/**
 * Reads a polymorphic [baseType] by the label in its [typeFieldName] field, with the subtype
 * registered for that label. An object whose label has no registered subtype reads as null.
 * With [maintainType] the label field stays in the JSON given to the subtype and is written back
 * as the object has it; otherwise it is removed on read and added on write.
 */
class CustomRuntimeTypeAdapterFactory<T : Any> private constructor(
    private val baseType: Class<T>,
    private val typeFieldName: String,
    private val maintainType: Boolean,
) : TypeAdapterFactory {

    /**
     * registerSubtype keeps both maps in step, so each label maps to exactly one subtype and back
     * again.
     */
    private val labelToSubtype = LinkedHashMap<String, Class<out T>>()
    private val subtypeToLabel = LinkedHashMap<Class<*>, String>()

    fun registerSubtype(type: Class<out T>, label: String): CustomRuntimeTypeAdapterFactory<T> {
        // A label or subtype that is already registered throws IllegalArgumentException and
        // changes neither map.
        require(label !in labelToSubtype && type !in subtypeToLabel) { "types and labels must be unique" }
        labelToSubtype[label] = type
        subtypeToLabel[type] = label
        return this
    }

    override fun <R : Any?> create(gson: Gson, type: TypeToken<R>): TypeAdapter<R>? {
        // Returning null lets Gson try other factories, so subclasses of baseType are not matched
        // here.
        if (type.rawType != baseType) return null

        val jsonAdapter = gson.getAdapter(JsonElement::class.java)
        // getDelegateAdapter skips this factory, so each subtype gets its ordinary adapter and
        // reading it does not recurse back into this one.
        val delegates = labelToSubtype.mapValues { (_, subtype) -> gson.getDelegateAdapter(this, TypeToken.get(subtype)) }

        return object : TypeAdapter<R>() {
            override fun read(reader: JsonReader): R? {
                val element = jsonAdapter.read(reader)
                // A JSON null, or a non-object such as an array or a number, reads as null instead
                // of failing.
                if (element == null || !element.isJsonObject) return null
                val json = element.asJsonObject
                // Without maintainType the label is removed from the tree before the delegate sees
                // it. For example, {"type":"A","x":1} with A registered reaches A's delegate as
                // {"x":1}. A missing label, a non-primitive label or an unregistered label gives
                // null.
                val label = (if (maintainType) json.get(typeFieldName) else json.remove(typeFieldName))
                    ?.takeIf { it.isJsonPrimitive }?.asString
                @Suppress("UNCHECKED_CAST")
                return label?.let { delegates[it] }?.fromJsonTree(json) as R?
            }

            override fun write(out: JsonWriter, value: R?) {
                if (value == null) {
                    out.nullValue()
                    return
                }
                // The lookup uses the exact runtime class, so an instance of a subclass of a
                // registered subtype finds no delegate and throws below.
                val label = subtypeToLabel[value.javaClass]
                @Suppress("UNCHECKED_CAST")
                val delegate = delegates[label] as TypeAdapter<Any>?
                    ?: throw IllegalArgumentException("cannot serialize ${value.javaClass.name}; no subtype registered")
                val json = delegate.toJsonTree(value).asJsonObject
                // The label is only added when it is missing, so a delegate that already wrote
                // this field keeps its own value.
                if (!maintainType && !json.has(typeFieldName)) json.add(typeFieldName, JsonPrimitive(label))
                jsonAdapter.write(out, json)
            }
        }.nullSafe()
    }

    companion object {
        fun <T : Any> of(baseType: Class<T>, typeFieldName: String, maintainType: Boolean) =
            CustomRuntimeTypeAdapterFactory(baseType, typeFieldName, maintainType)
    }
}
