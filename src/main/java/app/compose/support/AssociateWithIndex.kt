package app.compose.support

/** Maps each element to its position, e.g. ["a", "b"] -> {a=0, b=1} (a repeated element keeps its last position). */
fun <T> List<T>.associateWithIndex(): Map<T, Int> = withIndex().associate { it.value to it.index }
