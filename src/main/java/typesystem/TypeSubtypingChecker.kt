/*
 * A single-method contract that decides whether one simple type is a subtype of another;
 * TypeSystemContext inherits it.
 */
package typesystem

public interface TypeSubtypingChecker {
    public fun isSubtypeOf(subtype: SimpleTypeMarker, supertype: SimpleTypeMarker): Boolean
}
