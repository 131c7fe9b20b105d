/*
 * Marker for type parameters, with no members beyond those of TypeConstructorMarker.
 */
package typesystem

public interface TypeParameterMarker : TypeConstructorMarker
