package typesystem

/**
 * Marker interface for definitely not-null types.
 */
public interface DefinitelyNotNullMarker : SimpleTypeMarker
