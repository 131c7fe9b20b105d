package tortenia.join

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ext.collectAsStateWithLifecycle
import app.form2.FormStepUseCase
import app.ui.common.KVLoading

@Composable
internal fun TorteNiaJoinPregnancyScreen(
    modifier: Modifier = Modifier,
    formStepUseCase: FormStepUseCase,
    onSubmitted: () -> Unit,
    onError: () -> Unit,
) {
    val formState by formStepUseCase.state.collectAsStateWithLifecycle()
    
    // Submits the step as soon as it already holds data
    LaunchedEffect(!formState.updatedData.isNullOrEmpty()) {
        if (!formState.updatedData.isNullOrEmpty()) {
            // Submission runs once when the data becomes available, and the result callback routes
            // success and failure to the caller.
            formStepUseCase.validateAndSubmitForm(fetchUserThen = true) { result ->
                if (result) {
                    onSubmitted()
                } else onError()
            }
        }
    }
    
    KVLoading(
        modifier = modifier
            .fillMaxWidth()
            .height(200.dp)
    )
}
