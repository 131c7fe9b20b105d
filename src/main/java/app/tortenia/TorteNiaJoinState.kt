/*
 * Holds one immutable snapshot of the join screen, whose defaults mean the birth-date step, no
 * date, no errors and not loading.
 */
package app.tortenia

import com.gartetra.asw.consumer2.network.model.error.Errors
import java.time.LocalDate

data class TorteNiaJoinState(
    val step: JoinStep = JoinStep.BIRTH_DATE,
    val babyBirthDate: LocalDate? = null,
    val dateError: DueDateError? = null,
    val isValidBirthDate: Boolean = false,
    val apiError: Errors? = null,
    val isLoading: Boolean = false
)
