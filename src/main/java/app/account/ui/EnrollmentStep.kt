package app.account.ui

/** A points threshold on the points progress bar. */
class EnrollmentStep(val value: Float)
