/*
 * Marks KotlinTypeMarker values that the context's flexible-bound queries, such as
 * lowerBoundIfFlexible, accept.
 */
package typesystem

public interface FlexibleTypeBoundsMarker : KotlinTypeMarker
