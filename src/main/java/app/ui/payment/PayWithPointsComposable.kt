/*
 * Draws a rounded card that offers payment with points. It shows a mascot icon, a bold title, a
 * line built from the given points and amount, and a switch. ConstraintLayout references place the
 * children relative to each other. Each toggle first updates a locally remembered state and is
 * then reported to onSwitch.
 */
package app.ui.payment

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import ui.theme.ColorPalette
import ui.theme.IconSets

@Composable
fun PayWithPointsComposable(
    modifier: Modifier = Modifier,
    points: String,
    amount: String,
    isChecked: Boolean = false,
    onSwitch: (Boolean) -> Unit
) {

    ConstraintLayout(
        modifier = modifier
            .background(
                color = ColorPalette.backgroundColor(),
                shape = RoundedCornerShape(8.dp)
            )
    ) {
        // All four references are created up front, so the amount text can link to the switch that
        // is declared after it.
        val (icon, title, amountText, switch) = createRefs()
        // isChecked only seeds this state on first composition. Because remember has no key, later
        // values of isChecked are not picked up, and the switch keeps its own value across
        // recompositions.
        val switchState = remember { mutableStateOf(isChecked) }
        Icon(
            painter = painterResource(id = R.drawable.koko_ill_red),
            contentDescription = "koko mascotte",
            modifier = Modifier
                .constrainAs(icon) {
                    // Linking both top and bottom to the parent centres the icon vertically.
                    // Color.Unspecified leaves the drawable in its own colours instead of tinting
                    // it.
                    start.linkTo(parent.start, margin = 16.dp)
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                }
                .size(64.dp),
            tint = Color.Unspecified
        )
        Text(
            text = stringResource(id = R.string.pay_with_points_button),
            modifier = Modifier
                .constrainAs(title) {
                    // The title sits 16dp to the right of the icon and lines up with the icon's
                    // top edge.
                    start.linkTo(icon.end, margin = 16.dp)
                    top.linkTo(icon.top)
                },
            style = TextStyle(
                color = ColorPalette.textColor(),
                fontSize = 16.sp,
                fontWeight = FontWeight(700),
                fontFamily = IconSets.primaryIcons,
                lineHeight = 20.sp,
            )
        )
        // The string resource receives points and amount as its two format arguments, in that
        // order.
        Text(
            text = stringResource(id = R.string.exchange_points_for_amount, points, amount),
            modifier = Modifier
                .constrainAs(amountText) {
                    start.linkTo(title.start)
                    top.linkTo(title.bottom, margin = 8.dp)
                    // Ending at the switch's start keeps long text from running under the switch.
                    // The bottom link with its 16dp margin sets the card's lower padding.
                    end.linkTo(switch.start, margin = 8.dp)
                    bottom.linkTo(parent.bottom, margin = 16.dp)
                },
            style = TextStyle(
                color = ColorPalette.textColor(),
                fontSize = 16.sp,
                fontWeight = FontWeight(400),
                fontFamily = IconSets.primaryIcons,
                lineHeight = 20.sp,
            )
        )
        // The state is written before onSwitch runs, so the callback receives the new value, which
        // equals it.
        Switch(
            checked = switchState.value,
            onCheckedChange = {
                switchState.value = it
                onSwitch(switchState.value)
            },
            modifier = Modifier
                .constrainAs(switch) {
                    // Linking top and bottom to the amount text centres the switch on that line
                    // rather than on the whole card.
                    top.linkTo(amountText.top)
                    bottom.linkTo(amountText.bottom)
                    end.linkTo(parent.end, margin = 16.dp)
                }
        )
    }
}
