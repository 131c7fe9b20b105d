package com.gartetra.asw.consumer2.forms.ext

import com.gartetra.asw.consumer2.forms.models.Field
import com.gartetra.asw.consumer2.forms.models.Step
import com.gartetra.asw.consumer2.forms.models.constraint.FieldType

/**
 * Rebuilds nesting from dotted keys, e.g. {"a.b": 1} becomes {"a": {"b": 1}}; a non-map value on
 * the path is replaced by a new map.
 */
private fun explode(source: Map<String, Any?>, target: HashMap<String, Any?>) {
    for (i in source) {
        val parts = i.key.split(".")
        var t = target
        parts.dropLast(1).forEach {
            val data = t[it]
            if (data is Map<*, *>) {
                // The cast assumes nested maps were created here as HashMap.
                t = data as HashMap<String, Any?>
            } else {
                val map = HashMap<String, Any?>()
                t[it] = map
                t = map
            }
        }
        t[parts.last()] = i.value
    }
}

/**
 * Inverse of explode: {"a": {"b": 1}} becomes {"a.b": 1}; nested map keys are joined with dots.
 */
private fun flatten(
    source: Map<String, Any?>,
    target: HashMap<String, Any?>,
    prefix: String = ""
) {
    for (i in source) {
        val key = if (prefix.isEmpty()) i.key else "$prefix.${i.key}"
        val value = i.value
        if (value is Map<*, *>) {
            flatten(value as Map<String, Any>, target, key)
        } else {
            target[key] = i.value
        }
    }
}

fun List<Field>?.getHiddenFields(): List<Field>? {
    return this?.filter { it.type == FieldType.HIDDEN }
}

fun Step.getRequiredFields(): List<Field> {
    return this.fields.filter { it.isRequired }
}

fun List<Field>?.mapFields(dtoMap: MutableMap<String, Any?>) {
    this?.let {
        it.getHiddenFields()?.forEach { field ->
            field.dtoFields?.forEach { dto ->
                field.defaultValue?.let {
                    // The strings "true" and "false" are stored as Booleans; any other default
                    // value stays a String.
                    if (it == "true" || it == "false") {
                        dtoMap.setDtoField(dto, it.toBoolean())
                    } else {
                        dtoMap.setDtoField(dto, it)
                    }
                }
            }
        }
    }
}

/**
 * Flattens every given map into dot-separated keys, merges them (later maps
 * overwrite earlier ones) and rebuilds the nested structure.
 * @param maps the maps to merge
 */
fun mergeMultipleMaps(vararg maps: Map<String, Any?>): Map<String, Any?> {
    // Merging the flattened keys lets later maps overwrite single leaves without replacing whole
    // nested maps.
    val rootMap = HashMap<String, Any?>()
    maps.forEach {
        val flatten = HashMap<String, Any?>()
        flatten(it, flatten)
        rootMap.putAll(flatten)
    }
    val exploded = HashMap<String, Any?>()
    explode(rootMap, exploded)
    return exploded
}

/**
 * Puts value into mutableMap under the nested path given by keys,
 * creating the intermediate maps that are missing.
 * @param mutableMap MutableMap<String, Any>
 * @param keys path of keys
 * @param position index of the current key in keys
 * @param value value stored at the last key
 */
fun mergeMutableMap(mutableMap: MutableMap<String, Any?>, keys: List<String>, position: Int = 0, value: Any?) {
    if (position == keys.size - 1) {
        mutableMap[keys[position]] = value
    } else {
        val key = keys[position]
        // An existing non-map value at an intermediate key is overwritten by an empty map.
        if(mutableMap[key] !is MutableMap<*, *>){
            mutableMap[key] = mutableMapOf<String, Any?>()
        }
        val map = mutableMap[key]as? MutableMap<String, Any?>
        map?.let {
            mergeMutableMap(map, keys, position + 1, value)
        }
    }
}

/**
 * Stores value under the dot-separated key path.
 * @param key dot-separated path of keys
 * @param value value to store
 */
fun MutableMap<String, Any?>.setDtoField(key: String, value: Any?) {
    mergeMutableMap(this, key.split("."), value = value)
}
