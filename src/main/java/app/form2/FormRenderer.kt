/*
 * Renders a multi-step form as a navigation host with one route per step. The caller draws each
 * step through StepContent and gets next and back callbacks. Next saves the step's data into
 * formUseCase, passes the stored step data to the following step and navigates to it. On the last
 * step, next calls onDone instead. Back pops one screen, or calls onCancel on the first step.
 */
package app.form2

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import app.ext.collectAsStateWithLifecycle

@Composable
fun FormRenderer(
    formUseCase: FormUseCase?,
    modifier: Modifier = Modifier,
    onCancel: () -> Unit = NoOpAction,
    onDone: () -> Unit,
    StepContent: @Composable (index: Int, stepUseCase: FormStepUseCase, onNext: () -> Unit, onBack: () -> Unit) -> Unit
) {
    // A null use case renders nothing.
    formUseCase ?: return
    // Read through the state so callbacks always see the latest steps
    val steps by formUseCase.stepsState.collectAsStateWithLifecycle()
    // Empty steps render nothing, since stepKey(0) would name a route with no step.
    if(steps.isEmpty()) return

    val navController = rememberNavController()
    val startDestination = formUseCase.stepKey(0)

    NavHost(
        navController = navController,
        startDestination = startDestination,
        modifier = modifier,
        enterTransition = NavEnterTransition,
        exitTransition = NavExitTransition,
        popEnterTransition = NavPopEnterTransition,
        popExitTransition = NavPopExitTransition,
    ) {
        steps.forEachIndexed { index, stepUseCase ->
            val route = formUseCase.stepKey(index)
            composable(route = route) {
                StepContent(index, stepUseCase, {
                    val nextIndex = index + 1
                    // Stores this step's edits at its index before uiStateFlow is read for the
                    // next step.
                    formUseCase.updateStepData(stepUseCase.state.value.updatedData, index)
                    // With 3 steps, next on index 2 looks up index 3, gets null and calls onDone.
                    steps.getOrNull(nextIndex)?.also { nextStepUseCase ->
                        nextStepUseCase.applyStepsData(formUseCase.uiStateFlow.value.stepsData)
                        navController.navigate(formUseCase.stepKey(nextIndex))
                    } ?: onDone()

                }, {
                    // Step 0 is the start destination, so leaving it cancels rather than pops.
                    if (index > 0) {
                        navController.popBackStack()
                    } else {
                        onCancel()
                    }

                })
            }
        }
    }
}
