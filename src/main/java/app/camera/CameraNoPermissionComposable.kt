/*
 * Shows a centred column for when camera access is missing: a white camera icon, a bold title,
 * explanatory text from string resources, and a button. The composable keeps no state of its own.
 * Its only output is the button click, which is passed unchanged to onRequestPermission, so the
 * caller must make the actual permission request and decide when to replace this screen. The
 * caller's modifier receives an extra 16dp padding, and the caller keeps control of outer size and
 * placement.
 */
package app.camera

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.common.kvButton as AppButton
import nl.brisavio.customer.R
import ui.theme.IconSets.primaryIcons as AppFontFamily
import ui.theme.ColorPalette.buttonBackgroundColor as ButtonBackgroundColor
import ui.theme.ColorPalette.buttonBorderColor as ButtonBorderColor
import ui.theme.ColorPalette.buttonTextColor as ButtonTextColor

/**
 * The content for the no permission layout.
 *
 * @param modifier
 * @param onRequestPermission Called when the permission button is clicked.
 */
@Composable
fun CameraNoPermissionComposable(
    modifier: Modifier = Modifier,
    onRequestPermission: () -> Unit,
) {
    // The padding is appended to the caller's modifier rather than a fresh one, so any size or
    // alignment the caller passes still applies.
    Column(
        modifier = modifier.padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The null contentDescription makes accessibility services skip the icon, and the title
        // text below carries the meaning.
        Icon(
            painter = painterResource(R.drawable.ic_camera),
            contentDescription = null,
            modifier = Modifier.padding(vertical = 16.dp),
            tint = Color.White,
        )
        Text(
            text = stringResource(id = R.string.camera_permission_title),
            modifier = Modifier.padding(vertical = 8.dp),
            style =
                TextStyle(
                    color = Color.White,
                    fontSize = 21.sp,
                    fontWeight = FontWeight(700),
                    fontFamily = AppFontFamily,
                    textAlign = TextAlign.Center,
                    lineHeight = 24.sp,
                ),
        )
        // This text has no padding of its own; its spacing comes from the title's 8dp and the
        // button's 32dp vertical padding.
        Text(
            text = stringResource(id = R.string.camera_permission_text),
            style =
                TextStyle(
                    color = Color.White,
                    fontSize = 16.sp,
                    fontWeight = FontWeight(400),
                    fontFamily = AppFontFamily,
                    textAlign = TextAlign.Center,
                    lineHeight = 20.sp,
                ),
        )
        // This is the only interactive element here; its 32dp vertical padding separates it from
        // the text, and the arrow icon is drawn at 16dp.
        AppButton(
            text = stringResource(R.string.camera_permission_button),
            textStyle =
                TextStyle(
                    color = ButtonTextColor,
                    fontSize = 21.sp,
                    fontWeight = FontWeight(700),
                    fontFamily = AppFontFamily,
                    lineHeight = 24.sp,
                ),
            modifier =
                Modifier
                    .padding(vertical = 32.dp),
            backgroundColor = ButtonBackgroundColor,
            borderColor = ButtonBorderColor,
            icon = painterResource(R.drawable.ic_arrow_right),
            iconSize = 16.dp,
            onClick = onRequestPermission,
        )
    }
}
