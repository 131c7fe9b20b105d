package app.ui.enrollment

/**
 * The steps of the club-enrollment flow.
 */
enum class EnrollmentStep {
    /**
     * Declaration order follows the flow; ordinal-based logic would change if reordered.
     */
    OPT_IN,

    CAMERA,

    MANUAL,

    ACTIVATING,

    ACTIVATED,
}

/** The club-promotion screens' name for the enrollment steps. */
typealias PromoteClubStep = EnrollmentStep
