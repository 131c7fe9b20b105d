/*
 * Resource ids for the capture composables' icons, fixed when the object is first initialised, so
 * those composables refer to these names instead of to R.
 */
package resources

import nl.brisavio.customer.app.R

/** Drawables the capture composables draw by name. */
object Drawables {
    /** The switch in its off position; ToggleSwitch lays the on-state over it. */
    val toggleIcon: Int = R.drawable.ic_toggle_off

    /** The add-all button's icon. */
    val addAllIcon: Int = R.drawable.ic_add_round

    /** ClickableButton when checked / unchecked (the app's check box art). */
    val checkedIcon: Int = R.drawable.checked
    val uncheckedIcon: Int = R.drawable.unchecked
}
