/*
 * Marker for type arguments, built on TypeConstructorMarker; the context resolves one to a
 * parameter with getArgumentOf.
 */
package typesystem

public interface TypeArgumentMarker : TypeConstructorMarker
