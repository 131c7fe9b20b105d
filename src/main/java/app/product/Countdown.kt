/*
 * Time left, split into day, hour, minute and second periods, each defaulting to zero digits.
 */
package app.product

data class Countdown(
    val days: CountdownPeriod = CountdownPeriod(),
    val hours: CountdownPeriod = CountdownPeriod(),
    val minutes: CountdownPeriod = CountdownPeriod(),
    val seconds: CountdownPeriod = CountdownPeriod(),
)
