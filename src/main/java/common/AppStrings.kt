package common

import app.R

/** String resources the capture kit shows by name. */
object AppStrings {
    /** Placeholder of an amount that is not known yet. */
    val Amount: Int = R.string.amount
}
