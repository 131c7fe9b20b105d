package app.ui.plp

/**
 * A stateless single instance, so every use shares the same object and stays equal across
 * recompositions.
 */
private object NoOpStringCallback : (String) -> Unit {
    override fun invoke(it: String) {}
}
