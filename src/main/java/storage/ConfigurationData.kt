/*
 * Holds one configuration document and serves prefixed lookups and deep merges over it. Decryption
 * runs in the constructor, but parsing waits for the first lookup, update or toJson, which all go
 * through root. toJson writes out the merged state, which LocalConfigStore saves.
 */
package storage

import com.google.gson.Gson

/**
 * One configuration document: a JSON object whose top-level keys are flat values or trees (objects
 * keyed by language/market). Text that is not a JSON object is taken as encrypted and decrypted with
 * [cipher] first. With a [prefix] (e.g. "Sandbox"), a key "<prefix><key>" wins over "<key>".
 * Numbers come back as Double, lists as List and objects as Map (Gson's untyped form).
 */
class ConfigurationData(text: String, private val cipher: ConfigCipher, private val prefix: String?) {

    /**
     * Text that is not JSON and fails to decrypt throws here, when the object is built, not at
     * lookup.
     */
    private val text: String = if (text.trimStart().startsWith("{")) text else cipher.decrypt(text)

    private var values: MutableMap<String, Any?>? = null

    @Suppress("UNCHECKED_CAST")
    private fun parse(json: String): MutableMap<String, Any?> =
        (gson.fromJson(json, Map::class.java) as Map<String, Any?>?)?.toMutableMap() ?: mutableMapOf()

    /** Parses the document; lookups call it themselves when needed. */
    fun prepare() {
        if (values == null) values = parse(text)
    }

    private fun root(): Map<String, Any?> {
        prepare()
        return values!!
    }

    /**
     * With prefix "Sandbox" and key "url", the value of "Sandboxurl" is returned when present and
     * non-null, otherwise that of "url"; a null map gives null.
     */
    private fun lookup(map: Map<*, *>?, key: String): Any? =
        prefix?.let { map?.get(it + key) } ?: map?.get(key)

    /** Value of [key] at the root, or inside the tree named [subTree] when one is given. */
    fun getValue(key: String, subTree: String? = null): Any? {
        // The tree name also goes through the prefix rule; if its value is not an object, every
        // key inside reads as null.
        val node = if (subTree.isNullOrEmpty()) root() else lookup(root(), subTree) as? Map<*, *>
        return lookup(node, key)
    }

    /**
     * The cast is unchecked, so a wrong T fails only where the value is used; numbers are Double,
     * so asking for Int fails there.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> getTyped(key: String, subTree: String? = null): T? = getValue(key, subTree) as T?

    fun getString(key: String, subTree: String? = null): String? = when (val value = getValue(key, subTree)) {
        // Trees and lists come back as JSON text and other values through toString, so a number 3
        // reads "3.0".
        null -> null
        is String -> value
        is Map<*, *>, is List<*> -> gson.toJson(value)
        else -> value.toString()
    }

    fun getStringFor(key: Enum<*>): String? = getString(key.name)

    /** Merges a newer document over this one: trees are merged key by key, other values replaced. */
    fun update(text: String) {
        val newer = ConfigurationData(text, cipher, prefix).root()
        values = merge(root(), newer).toMutableMap()
    }

    @Suppress("UNCHECKED_CAST")
    private fun merge(old: Map<String, Any?>, newer: Map<String, Any?>): Map<String, Any?> =
        old.toMutableMap().apply {
            newer.forEach { (key, value) ->
                val current = this[key]
                // Only two objects merge recursively; a list, a null or a changed type replaces
                // the old value, e.g. old {"a":{"x":1,"y":2}} with newer {"a":{"y":3}} gives
                // {"a":{"x":1,"y":3}}.
                this[key] = if (current is Map<*, *> && value is Map<*, *>) {
                    merge(current as Map<String, Any?>, value as Map<String, Any?>)
                } else {
                    value
                }
            }
        }

    /** The document as plain JSON. */
    fun toJson(): String = gson.toJson(root())

    private companion object {
        val gson = Gson()
    }
}
