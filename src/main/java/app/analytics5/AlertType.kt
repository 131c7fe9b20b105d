/*
 * Three content kinds, each carrying a lowercase string code.
 */
package app.analytics5

enum class AlertType(val code: String) {
  INFORMATION("information"),
  COUNTDOWN("countdown"),
  WARNING("warning")
}
