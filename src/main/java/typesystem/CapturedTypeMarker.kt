package typesystem

/**
 * Marker interface for captured types.
 */
public interface CapturedTypeMarker : SimpleTypeMarker
