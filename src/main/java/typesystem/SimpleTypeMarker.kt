/*
 * Marker for simple Kotlin types, the operand type that the subtyping check takes.
 */
package typesystem

public interface SimpleTypeMarker : KotlinTypeMarker
