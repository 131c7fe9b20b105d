/*
 * Gives Instant values one primitive descriptor of kind STRING, named "Instant", exposed through
 * the load property.
 */
package serializers

import app.provider.Provider
import descriptors.PrimitiveKind
import descriptors.PrimitiveSerialDescriptor
import descriptors.SerialDescriptor
import time.Instant

/**
 * Describes [Instant] values as a primitive string.
 */
internal object InstantSerializer: Provider<Instant> {
    /**
     * Built once with the object, so load returns this same instance on every read.
     */
    private val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor(
            "Instant",
            PrimitiveKind.STRING
        )

    override val load: SerialDescriptor
        get() = descriptor
}
