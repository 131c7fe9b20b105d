package app.tortenia

import com.gartetra.asw.consumer2.network.model.user.Child
import java.time.LocalDate

data class TorteNiaState(
        val isEnabled: Boolean = false,
        val children: Array<Child> = arrayOf(),
        val pregnancy: Pregnancy? = null,
        // boolean for update result
        val isUpdateSuccessful: Boolean? = null,
        // boolean for add result (shown by the personal details page)
        val isChildAdded: Boolean? = null,
        // boolean for remove result
        val isRemoveSuccessful: Boolean? = null,
        // boolean for opt-out
        val isOptOut : Boolean? = null,
        val isLoading: Boolean = false
) {
    /**
     * Children plus one slot when a pregnancy is set; two children and a pregnancy give 3.
     */
    val slotCount: Int = children.size + (pregnancy?.let { 1 } ?: 0)

    data class Pregnancy(val date: LocalDate, val shouldCheckBirth : Boolean)
}
