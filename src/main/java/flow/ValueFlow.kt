/*
 * Thin wrappers that create a MutableStateFlow and change it atomically through update.
 */
package flow

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

fun <T> mutableValueFlow(value: T) = MutableStateFlow(value)

inline fun <T> MutableStateFlow<T>.updateValue(function: (T) -> T) = update(function)
