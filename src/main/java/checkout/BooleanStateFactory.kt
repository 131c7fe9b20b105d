/*
 * Each call returns a new, separate MutableState whose value starts as false.
 */
package checkout

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal val BooleanStateFactory: () -> MutableState<Boolean> = { mutableStateOf(false) }
