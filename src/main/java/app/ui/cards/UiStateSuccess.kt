/*
 * Success state holding one value. Equality depends only on that value, and hashCode returns 0
 * when the value is null.
 */
package app.ui.cards

class UiStateSuccess<T>(
    val value: T
) : UiState<T>() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UiStateSuccess<*>) return false

        if (value != other.value) return false

        return true
    }

    override fun hashCode(): Int {
        return value?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "MyKVStateSuccess(value=$value)"
    }
}
