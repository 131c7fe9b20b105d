package app.tortenia

/**
 * Possible errors for an entered pregnancy date.
 */
enum class DueDateError {
  INVALID_DATE,
  INVALID_PREGNANCY,
  ALREADY_PREGNANT
}
