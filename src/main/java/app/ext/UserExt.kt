/*
 * True when the user's personal information lists any children or marks pregnancy. A null user
 * gives false.
 */
package app.ext

import com.gartetra.asw.consumer2.network.model.user.User

fun User?.hasChildrenOrPregnant(): Boolean {
    if (!this@hasChildrenOrPregnant?.personalInformation?.children.isNullOrEmpty()) return true
    if (this@hasChildrenOrPregnant?.personalInformation?.pregnant == true) return true

    return false
}
