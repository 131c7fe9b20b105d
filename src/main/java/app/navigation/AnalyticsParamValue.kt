/*
 * Typed analytics parameter values, put helpers that skip nulls, and a converter to an Android
 * Bundle. Events fill a MutableMap<String, AnalyticsParamValue> through the helpers, and
 * AnalyticsParams.toBundle walks it recursively, turning nested maps and item lists into nested
 * Bundles.
 */
package app.navigation

import android.os.Bundle

/**
 * A value of an analytics event parameter; null values are never stored (the put helpers skip them).
 */
sealed class AnalyticsParamValue {
    data class StringValue(val value: String) : AnalyticsParamValue()
    data class LongValue(val value: Long) : AnalyticsParamValue()
    data class DoubleValue(val value: Double) : AnalyticsParamValue()
    data class BooleanValue(val value: Boolean) : AnalyticsParamValue()
    /**
     * These are plain classes because they wrap arrays, so equality is by instance and two with
     * equal contents never compare equal.
     */
    class StringArrayValue(val value: Array<String>) : AnalyticsParamValue()
    class DoubleArrayValue(val value: DoubleArray) : AnalyticsParamValue()
    data class MapValue(val value: Map<String, AnalyticsParamValue>) : AnalyticsParamValue()

    /** Items of an ecommerce event; each item is a parameter map. */
    data class ItemListValue(val items: List<Map<*, *>?>) : AnalyticsParamValue()
}

/**
 * Every put helper works this way: a null value leaves the map untouched, so an earlier entry
 * under the same key survives.
 */
fun MutableMap<String, AnalyticsParamValue>.putString(key: String, value: String?) {
    if (value != null) put(key, AnalyticsParamValue.StringValue(value))
}

/**
 * The member put wins for AnalyticsParamValue arguments, so this extension only takes String?
 * values.
 */
fun MutableMap<String, AnalyticsParamValue>.put(key: String, value: String?) = putString(key, value)

fun MutableMap<String, AnalyticsParamValue>.putParam(key: String, value: String?) = putString(key, value)

fun MutableMap<String, AnalyticsParamValue>.putLong(key: String, value: Long?) {
    if (value != null) put(key, AnalyticsParamValue.LongValue(value))
}

/**
 * The value is widened to Long because there is no Int value type: 3 is stored as LongValue(3).
 */
fun MutableMap<String, AnalyticsParamValue>.putInt(key: String, value: Int?) = putLong(key, value?.toLong())

fun MutableMap<String, AnalyticsParamValue>.putDouble(key: String, value: Double?) {
    if (value != null) put(key, AnalyticsParamValue.DoubleValue(value))
}

fun MutableMap<String, AnalyticsParamValue>.putBoolean(key: String, value: Boolean?) {
    if (value != null) put(key, AnalyticsParamValue.BooleanValue(value))
}

fun MutableMap<String, AnalyticsParamValue>.putStringArray(key: String, value: Array<String>?) {
    if (value != null) put(key, AnalyticsParamValue.StringArrayValue(value))
}

fun MutableMap<String, AnalyticsParamValue>.putDoubleArray(key: String, value: DoubleArray?) {
    if (value != null) put(key, AnalyticsParamValue.DoubleArrayValue(value))
}

fun MutableMap<String, AnalyticsParamValue>.putMap(key: String, value: Map<String, AnalyticsParamValue>?) {
    if (value != null) put(key, AnalyticsParamValue.MapValue(value))
}

/** Static-style access to the put helpers, and the conversion of a parameter map to a Bundle. */
object AnalyticsParams {
    fun put(map: MutableMap<String, AnalyticsParamValue>, key: String, value: String?) = map.putString(key, value)
    fun string(map: MutableMap<String, AnalyticsParamValue>, key: String, value: String?) = map.putString(key, value)
    fun putString(map: MutableMap<String, AnalyticsParamValue>, key: String, value: String?) = map.putString(key, value)
    /**
     * Any Number goes through toLong, which truncates: 2.9 is stored as 2 and -2.9 as -2.
     */
    fun int(map: MutableMap<String, AnalyticsParamValue>, key: String, value: Number?) = map.putLong(key, value?.toLong())
    fun putInt(map: MutableMap<String, AnalyticsParamValue>, key: String, value: Number?) = map.putLong(key, value?.toLong())
    fun putDouble(map: MutableMap<String, AnalyticsParamValue>, key: String, value: Double?) = map.putDouble(key, value)

    /**
     * Keys that are not Strings are skipped, and values of types the when does not list, such as
     * Float or null, are dropped without error. Raw String, Int, Long, Double and Boolean values
     * are accepted as well as wrapped ones.
     */
    fun toBundle(params: Map<*, *>?): Bundle {
        val bundle = Bundle()
        // A null map gives an empty Bundle.
        params?.forEach { (key, value) ->
            val name = key as? String ?: return@forEach
            when (value) {
                is AnalyticsParamValue.StringValue -> bundle.putString(name, value.value)
                is AnalyticsParamValue.LongValue -> bundle.putLong(name, value.value)
                is AnalyticsParamValue.DoubleValue -> bundle.putDouble(name, value.value)
                is AnalyticsParamValue.BooleanValue -> bundle.putString(name, value.value.toString())
                is AnalyticsParamValue.StringArrayValue -> bundle.putStringArray(name, value.value)
                is AnalyticsParamValue.DoubleArrayValue -> bundle.putDoubleArray(name, value.value)
                is AnalyticsParamValue.MapValue -> bundle.putBundle(name, toBundle(value.value))
                is AnalyticsParamValue.ItemListValue ->
                    bundle.putParcelableArray(name, value.items.map { toBundle(it) }.toTypedArray())
                is String -> bundle.putString(name, value)
                is Int -> bundle.putLong(name, value.toLong())
                is Long -> bundle.putLong(name, value)
                is Double -> bundle.putDouble(name, value)
                is Boolean -> bundle.putString(name, value.toString())
            }
        }
        return bundle
    }
}
