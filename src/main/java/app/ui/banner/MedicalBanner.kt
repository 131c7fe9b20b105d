package app.ui.banner

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

/** The med guide banner in a category's colours (the catalog's category screens). */
@Composable
fun MedicalBanner(
    modifier: Modifier = Modifier,
    textColor: Color,
    backgroundColor: Color,
    buttonTextColor: Color,
    buttonColor: Color,
    onClick: () -> Unit,
) = MedGuideBanner(
    modifier = modifier,
    titleColor = textColor,
    buttonTextColor = buttonTextColor,
    backgroundColor = backgroundColor,
    buttonColor = buttonColor,
    onClick = onClick,
)
