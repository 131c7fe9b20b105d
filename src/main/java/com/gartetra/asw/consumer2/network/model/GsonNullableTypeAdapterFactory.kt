/*
 * Wraps Gson's normal adapter for Kotlin classes so each parsed object is checked through Kotlin
 * reflection before it is returned. Other types get null, so Gson moves on to later factories.
 * Writing goes to the delegate unchanged.
 */
package com.gartetra.asw.consumer2.network.model

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

import java.io.IOException

import kotlin.reflect.full.memberProperties

/**
 * Non-null data class members that consume value from json will be checked for null during deserialization.
 */
class GsonNullableTypeAdapterFactory : TypeAdapterFactory {
    override fun <T : Any?> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T>? {
        // Passing this factory skips it in the lookup, so the delegate is never this wrapper.
        val delegateAdapter = gson.getDelegateAdapter(this, type)
        // Kotlin-compiled classes carry the kotlin.Metadata annotation, while Java classes do not,
        // so Java classes are left unchecked.
        val isEntity = type.rawType.declaredAnnotations.any { annotation ->
            annotation.annotationClass.qualifiedName == "kotlin.Metadata"
        }
        return if (isEntity) {
            object : TypeAdapter<T>() {
                @Throws(IOException::class, JsonParseException::class)
                override fun read(input: JsonReader): T? {
                    val value = delegateAdapter.read(input)
                    // A JSON null gives a null value, which skips the check and is returned as is.
                    value?.let {
                        type.rawType.kotlin.memberProperties.forEach {
                            // Gson can fill objects without running Kotlin constructors, so a
                            // missing key can leave a non-null property null.
                            if (!it.returnType.isMarkedNullable && it.get(value) == null) {
                                throw JsonParseException("Value of non-nullable member [${it.name}] cannot be null")
                            }
                        }
                    }
                    return value
                }

                @Throws(IOException::class)
                override fun write(out: JsonWriter, value: T?) {
                    delegateAdapter.write(out, value)
                }
            }
        } else {
            null
        }
    }
}
