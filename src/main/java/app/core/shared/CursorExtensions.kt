/*
 * Extension helpers on Kotlin's reflection NameResolver. One builds a ClassId from the qualified
 * name and local flag at an index, the other a Name.
 */
package app.core.shared

import kotlin.reflect.jvm.internal.impl.metadata.deserialization.NameResolver
import kotlin.reflect.jvm.internal.impl.name.ClassId
import kotlin.reflect.jvm.internal.impl.name.Name

fun NameResolver.readLanguageTag(colIdx: Int): ClassId =
    ClassId.Companion.fromString(this.getQualifiedClassName(colIdx), this.isLocalClassName(colIdx))

fun NameResolver.readFileType(colIdx: Int): Name =
    Name.guessByFirstCharacter(this.getString(colIdx))
