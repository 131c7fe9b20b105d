package nl.brisavio.customer.utils

import androidx.compose.runtime.Composable
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.listSaver
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.toMutableStateList

/**
 * Analog of remember { mutableStateListOf(...) } but with preserving state on activity or process
 * re-creation. Here you can store a list of @Parcelable objects directly.
 */
@Composable
fun <T : Any> rememberMutableStateListOf(vararg elements: T): SnapshotStateList<T> =
    rememberSaveable(saver = stateListSaver()) { elements.toList().toMutableStateList() }

/**
 * The list is saved as a plain List and rebuilt on restore, so its elements must be types the
 * saveable registry accepts, such as Parcelable.
 */
private fun <T : Any> stateListSaver(): Saver<SnapshotStateList<T>, Any> =
    listSaver(
        save = { it.toList() },
        restore = { restored -> restored.toMutableStateList() },
    )
