/*
 * Repeat intervals for a countdown deadline. ONCE means the countdown does not repeat.
 */
package app.product

enum class RescheduleType {
    ONCE, WEEKLY, MONTHLY, YEARLY
}
