/*
 * Holds a count as a tens digit and a units digit.
 */
package app.product

data class CountdownPeriod(
    val digit1: Int = 0,
    val digit2: Int = 0,
) {
    /**
     * For example, 37 becomes 3 and 7, and 125 gives digit1 12.
     */
    constructor(period: Long) : this(
        period.div(10).toInt(),
        period.rem(10).toInt()
    )
}
