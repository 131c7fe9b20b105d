/*
 * A TypeProvider that also exposes a Kotlin receiver type.
 */
package app.context2

import types.KotlinType

interface ReceiverTypeHolder: TypeProvider {
    val receiverType: KotlinType
}
