package app.account.ui

/**
 * Default callback that accepts any non-null string and deliberately ignores it.
 */
private data object NonNullStringConsumer : (String) -> Unit {
    override fun invoke(target: String) {
        // Intentionally empty default callback.
    }
}
