package app.promotion

/**
 * [Market] Enum class.
 *
 * @property hash The hash address of the market.
 */
enum class Market(val hash: String) {
    /**
     * Only these two markets exist; resolveLocation never returns any other value.
     */
    BELGIUM(hash = "ChIJZ2jHc-2kw0cRpwJzeGY6i8E"),
    NETHERLANDS(hash = "ChIJVXealLU_xkcRja_At0z9AGY"),
}
