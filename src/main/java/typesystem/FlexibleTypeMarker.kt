/*
 * Marker for flexible types; it is built on TypeConstructorMarker, not KotlinTypeMarker, and
 * declares no members.
 */
package typesystem

public interface FlexibleTypeMarker : TypeConstructorMarker
