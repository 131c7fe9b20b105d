package criteo.api

/**
 * Callers may call prefetch before reading other members; it does nothing unless overridden.
 */
interface PlacementSource {

    val block: Boolean?

    val storage: Pg.Storage

    // Nothing to prepare by default.
    suspend fun prefetch() {
    }

    val delay: Double?
}
