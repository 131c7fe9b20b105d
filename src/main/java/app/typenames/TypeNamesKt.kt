/*
 * Caches class names from PlatformTools per KClass, computing each one on its first lookup.
 */
package app.typenames

import kotlin.reflect.KClass
import platform.PlatformTools

private val typeNames: MutableMap<KClass<*>, String> = PlatformTools.createMap<KClass<*>, String>()

public fun KClass<*>.typeName(): String =
    typeNames[this] ?: computeTypeName()

/**
 * Overwrites the cache entry on each call.
 */
public fun KClass<*>.computeTypeName(): String =
    PlatformTools.getClassName(this).also { typeNames[this] = it }
