/*
 * Two Gson exclusion strategies, one for each direction, keyed on marker annotations, so a field
 * can be written but not read, or read but not written. Neither strategy ever skips a whole class.
 */
package com.gartetra.asw.consumer2.network.network.services

import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes
import com.gartetra.asw.consumer2.network.model.ExcludeDeserialize
import com.gartetra.asw.consumer2.network.model.ExcludeSerialize

/** Leaves out of the JSON written the fields marked [ExcludeSerialize]. */
class AnnotationSerializationExclusionStrategy : ExclusionStrategy {
    /**
     * Only the field's own annotations are checked, by annotation type.
     */
    override fun shouldSkipField(f: FieldAttributes) = f.getAnnotation(ExcludeSerialize::class.java) != null

    override fun shouldSkipClass(clazz: Class<*>) = false
}

/** Leaves the fields marked [ExcludeDeserialize] unset when reading JSON. */
class AnnotationDeserializationExclusionStrategy : ExclusionStrategy {
    override fun shouldSkipField(f: FieldAttributes) = f.getAnnotation(ExcludeDeserialize::class.java) != null

    override fun shouldSkipClass(clazz: Class<*>) = false
}
