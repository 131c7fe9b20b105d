/*
 * Marker for intersection types; as a FlexibleTypeBoundsMarker it is accepted wherever
 * flexible-bound queries are.
 */
package typesystem

public interface IntersectionTypeMarker : FlexibleTypeBoundsMarker
