/*
 * Builds a camera screen that centres caller-supplied camera content in a column behind a
 * permission gate, then shows a title and a manual-action button beneath it while the local active
 * flag is true. That flag starts false, is copied from isActive once the permission content is
 * composed, and is cleared when the camera is denied. Over the column, one of two toast styles,
 * chosen by isErrorToast, is visible whenever errorMessage is non-null, and dismissing it calls
 * onClearError.
 */
package app.camera

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.common.kvButton as AppButton
import app.ui.common.ErrorMessage
import app.ui.common.ErrorToast
import app.ui.common.Toast
import ui.theme.ColorPalette
import ui.theme.IconSets as Fonts

@Composable
fun CameraScreen(
    modifier: Modifier = Modifier,
    manualActionText: String,
    textColor: Color = ColorPalette.buttonText(),
    buttonColor: Color = ColorPalette.buttonBackground(),
    buttonTextColor: Color = Color.Transparent,
    isActive: Boolean = true,
    errorMessage: String? = null,
    secondaryMessage: String? = null,
    isErrorToast: Boolean = true,
    toastDuration: Long = 5000L,
    onManualInput: () -> Unit,
    onClearError: () -> Unit,
    cameraContent: @Composable () -> Unit
) {
    // Only isInEditMode is read from the view, so in an IDE preview the permission gate and camera
    // content are skipped, active stays false and the title and button never appear.
    val previewView = LocalView.current
    // The flag starts false on first composition and remember keeps it across recompositions; only
    // the LaunchedEffect and onCameraDenied below write it.
    var active by remember { mutableStateOf(false) }

    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            // This spacer and the one after the camera block both have weight 1f, so they split
            // the leftover height equally and keep the camera content midway between the top and
            // the title block.
            Spacer(modifier = Modifier.weight(1f))

            if (!previewView.isInEditMode) {
                // Denial sets active to false, which hides the title and button even when isActive
                // is true.
                CameraPermissionComposable(
                    onCameraDenied = { active = false }
                ) {
                    // Runs when the permission content first enters composition and again whenever
                    // isActive changes, copying the caller's isActive into active, so a granted
                    // permission can still leave the title and button hidden when isActive is false.
                    LaunchedEffect(isActive) {
                        active = isActive
                    }
                    // The camera content is composed only inside the permission content lambda.
                    cameraContent()
                }
            }

            Spacer(modifier = Modifier.weight(1f))

            // Title and manual input button are only shown once the camera is active
            if (active) {
                Text(
                    text = stringResource(R.string.camera_title),
                    modifier = Modifier.padding(horizontal = 16.dp).padding(top = 16.dp),
                    style = TextStyle(
                        color = Color.White,
                        fontSize = 21.sp,
                        fontWeight = FontWeight(700),
                        fontFamily = Fonts.fontFamily(),
                        textAlign = TextAlign.Center,
                        lineHeight = 24.sp
                    )
                )

                // The button calls onManualInput directly, and its 52dp bottom padding keeps it
                // clear of the bottom edge.
                AppButton(
                    text = manualActionText,
                    textStyle = TextStyle(
                        color = textColor,
                        fontSize = 21.sp,
                        fontWeight = FontWeight(700),
                        fontFamily = Fonts.fontFamily(),
                        lineHeight = 24.sp
                    ),
                    modifier = Modifier.padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 52.dp),
                    containerColor = buttonColor,
                    contentColor = buttonTextColor,
                    horizontalPadding = 16.dp,
                    onClick = onManualInput
                )
            }
        }

        // Both branches use errorMessage != null for visibility and toastDuration for timing,
        // which defaults to 5000 ms.
        if (isErrorToast) {
            ErrorToast(
                text = errorMessage,
                visible = errorMessage != null,
                duration = toastDuration,
                onDismiss = onClearError
            )
        } else {
            // Only this variant is aligned to the bottom centre of the Box; ErrorToast gets no
            // alignment modifier here.
            Toast(
                modifier = Modifier.align(Alignment.BottomCenter),
                visible = errorMessage != null,
                duration = toastDuration,
                onDismiss = onClearError
            ) {
                // The ?: "" and orEmpty() calls pass non-null strings to ErrorMessage when either
                // message is null, and onClearError is wired to both Toast and ErrorMessage, so
                // either dismiss path clears the error.
                ErrorMessage(
                    title = errorMessage ?: "",
                    text = secondaryMessage.orEmpty(),
                    horizontalPadding = 16.dp,
                    topPadding = 10.dp,
                    bottomPadding = 10.dp,
                    onDismiss = onClearError,
                    modifier = Modifier.padding(horizontal = 16.dp, vertical = 32.dp)
                )
            }
        }
    }
}
