package builder

import polygon.Polygon
import shape.ShapeBuilder
import shape.ShapeOptions

/**
 * Applies the given [options] to the shape, if not `null`, and refreshes the affected properties.
 * @param options The options to apply to the shape.
 * @return This builder.
 */
inline fun <T> ShapeBuilder<T>.applyOptions(options: (ShapeOptions<T>.() -> Unit)? = null): ShapeBuilder<T> {
    options?.let {
        val markerOptions = shape().options()

        // Captured before the block runs, so the manager is told about the position only when the
        // block moved it.
        val markerPosition = markerOptions.position()
        it.invoke(markerOptions)

        if (markerOptions.position() != markerPosition) {
            manager().updatePosition(shape()) // update position of the marker.
        }

        // Labels are refreshed whenever any are set, even if the block left them unchanged.
        if (markerOptions.labels().isNotEmpty()) {
            // update the labels property of the marker.
            manager().updateLabels(shape())
        }
        if (markerOptions.isEditable() && shape() is Polygon) {
            // refresh the polygon when it is editable.
            manager().updatePolygon(shape() as Polygon)
        }
    }
    return this
}
