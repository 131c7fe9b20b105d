/*
 * Shows a modal Material 3 bottom sheet that offers login, with a close icon, an image, a header,
 * a description, a login button and a secondary text action. The sheet only rests fully expanded
 * or hidden. The close icon and the secondary text share one dismiss path. They launch an animated
 * hide on a remembered coroutine scope, and they call onDismissRequest only once that job has
 * finished and the sheet is no longer visible. The login button calls onLogin directly and leaves
 * the sheet open. The caller owns both callbacks and decides when the sheet leaves composition.
 */
package app.ui.login

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetValue
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color as ComposeColor
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.compose.support.singleClickable as onSafeClick
import app.ui.common.kvButton as appButton
import kotlinx.coroutines.launch
import ui.theme.ColorPalette
import ui.theme.IconSets

/**
 * Bottom sheet that offers the user options to log in
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun LoginBottomSheetDialog(
    modifier: Modifier = Modifier,
    onDismissRequest: () -> Unit,
    onLogin: () -> Unit
) {
    // The scope is tied to this composition, so a running hide animation is cancelled if the sheet
    // leaves composition first.
    val coroutineScope = rememberCoroutineScope()
    // Both settings keep the sheet at Expanded or Hidden. skipPartiallyExpanded stops it from
    // opening half way, and confirmValueChange refuses any later move to PartiallyExpanded, so a
    // drag that would settle half way is rejected.
    val sheetState  = rememberModalBottomSheetState(
        skipPartiallyExpanded = true,
        confirmValueChange = { it != SheetValue.PartiallyExpanded })

    // The drag handle comes from a shared object, so the same composable lambda is passed on every
    // recomposition. ModalBottomSheet forwards its own dismiss gestures to onDismissRequest.
    ModalBottomSheet(
        onDismissRequest = onDismissRequest,
        modifier = modifier,
        sheetState = sheetState,
        shape = RoundedCornerShape(10.dp),
        dragHandle = LoginSheetSingletons.content
    ) {
        // Content of the sheet
        Column(
            modifier = Modifier
                .padding(start = 16.dp, top = 4.dp, end = 16.dp, bottom = 32.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // align(Alignment.End) pushes the close icon to the right edge, while the other
            // children stay centred by the Column.
            Icon(
                painter = painterResource(id = R.drawable.ic_close),
                contentDescription = "Close icon",
                modifier = Modifier
                    .align(Alignment.End)
                    .clip(RoundedCornerShape(20.dp))
                    .onSafeClick {
                        // hide() suspends until the hide animation ends or the job is cancelled.
                        coroutineScope.launch {
                            sheetState.hide()
                        }.invokeOnCompletion {
                            // invokeOnCompletion also runs after cancellation. If a drag
                            // interrupts the hide and the sheet is still shown, this check skips
                            // onDismissRequest, so the caller is told only when the sheet is
                            // really hidden.
                            if (!sheetState.isVisible) {
                                onDismissRequest()
                            }
                        }
                    },
                tint = ComposeColor.Black
            )

            Image(
                painter = painterResource(R.drawable.img_generic_login),
                contentDescription = "generic login image",
                modifier = Modifier
                    .fillMaxWidth()
            )

            Text(
                text = stringResource(R.string.login_signup_header),
                style = TextStyle(
                    fontStyle = null,
                    color = ColorPalette.textColor(),
                    fontWeight = FontWeight.Bold,
                    fontSize = 24.sp,
                    fontFamily = IconSets.primaryIcons,
                    lineHeight = 30.sp
                ),
                modifier = Modifier.padding(top = 16.dp)
            )

            Text(
                text = stringResource(R.string.login_signup_desc),
                style = TextStyle(
                    fontStyle = null,
                    color = ColorPalette.textColor(),
                    fontWeight = FontWeight.Normal,
                    fontSize = 16.sp,
                    fontFamily = IconSets.primaryIcons,
                    lineHeight = 20.sp
                ),
                modifier = Modifier.padding(top = 8.dp)
            )

            // align(Alignment.Start) overrides the Column's centred alignment, so the button sits
            // at the left edge.
            appButton(
                stringResource(R.string.login_signup_button),
                TextStyle(
                    fontStyle = null,
                    color = ComposeColor.White,
                    fontWeight = FontWeight.Bold,
                    fontSize = 21.sp,
                    fontFamily = IconSets.primaryIcons,
                    lineHeight = 24.sp
                ),
                modifier = Modifier.padding(top = 16.dp)
                    .height(48.dp)
                    .align(Alignment.Start),
            ) {
                // onLogin runs without hiding the sheet first, so closing it after login is left
                // to the caller.
                onLogin()
            }

            Text(
                text = stringResource(R.string.login_signup_secondary_button),
                style = TextStyle(
                    fontStyle = null,
                    color = ColorPalette.textColor(),
                    fontWeight = FontWeight.Normal,
                    fontSize = 21.sp,
                    fontFamily = IconSets.primaryIcons,
                    lineHeight = 24.sp
                ),
                modifier = Modifier
                    .padding(top = 16.dp)
                    .align(Alignment.Start)
                    .onSafeClick {
                        // This is the same hide-then-dismiss sequence as the close icon, so the
                        // secondary action only closes the sheet.
                        coroutineScope.launch {
                            sheetState.hide()
                        }.invokeOnCompletion {
                            if (!sheetState.isVisible) {
                                onDismissRequest()
                            }
                        }
                    }
            )
        }
    }
}
