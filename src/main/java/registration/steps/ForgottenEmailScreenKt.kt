/*
 * Draws the forgotten-email step as one vertical column: a bold title, a mixed text block with two
 * link parts, a bordered card of text and icons, and a full-width secondary button. The screen
 * holds no state; all it shows comes from string and drawable resources plus the phoneNumber
 * argument. Each user action goes straight to one of the three caller-supplied callbacks: the card
 * and the phone-number part to onPhoneClick, the support part to onSupportClick, and the button to
 * onNextClick.
 */
package registration.steps

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension

import app.compose.support.CheckoutType
import app.compose.support.LinkStyle
import app.compose.support.TextPart
import app.ui.popup.noRippleClickable
import app.ui.common.KVButtonSecondary as ButtonSecondary
import ui.theme.ColorPalette
import ui.theme.IconSets

/**
 * All callbacks default to empty lambdas, so a caller may omit any of them and that tap then does
 * nothing; phoneNumber has no default and is shown verbatim, so its formatting is up to the
 * caller.
 */
@Composable
fun ForgottenEmailScreen(
    modifier: Modifier = Modifier,
    phoneNumber: String,
    onSupportClick: () -> Unit = {},
    onPhoneClick: () -> Unit = {},
    onNextClick: () -> Unit = {}
) {
    // The two padding calls add up to 16 dp on left, right and bottom, with none on top; the
    // caller's modifier comes first, outside this padding.
    Column(
        modifier = modifier
            .padding(
                horizontal = 16.dp
            )
            .padding(bottom = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The title has 21 sp text on a 24 sp line height and an 8 dp gap before the message
        // block.
        Text(
            modifier = Modifier
                .padding(bottom = 8.dp),
            text = stringResource(R.string.forgotten_email_title),
            style = TextStyle(
                fontFamily = IconSets.defaultIcons(),
                fontSize = 21.sp,
                fontWeight = FontWeight(700),
                color = ColorPalette.primary(),
                lineHeight = 24.sp
            ),
        )

        // The four parts are joined in order with no separators added here, so any spacing between
        // the call text and the number must come from the string resources; only the newline
        // appended to the message forces the support part onto its own line. Parts with a null
        // linkStyle carry no click handler.
        CheckoutType(
            texts = listOf(
                TextPart(
                    text = stringResource(R.string.forgotten_email_message) + "\n",
                    linkStyle = null
                ),
                TextPart(
                    text = stringResource(R.string.forgotten_email_contact_support),
                    linkStyle = LinkStyle(
                        underline = true,
                        color = ColorPalette.link(),
                        onClick = onSupportClick
                    )
                ),
                TextPart(
                    text = stringResource(R.string.forgotten_email_contact_support_call),
                    linkStyle = null
                ),
                TextPart(
                    text = phoneNumber,
                    linkStyle = LinkStyle(
                        underline = true,
                        color = ColorPalette.link(),
                        onClick = onPhoneClick,
                    )
                )
            ),
            style = TextStyle(
                fontFamily = IconSets.defaultIcons(),
                fontSize = 16.sp,
                fontWeight = FontWeight(400),
                color = ColorPalette.primary(),
                lineHeight = 20.sp
            )
        )

        // Padding comes before border in the chain, so the 16 dp sits outside the rounded outline;
        // with the button's own 16 dp top padding, the gap between outline and button is 32 dp. A
        // tap anywhere on the card calls onPhoneClick.
        ConstraintLayout(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 16.dp)
                .border(1.dp, ColorPalette.divider(), RoundedCornerShape(10.dp))
                .noRippleClickable { onPhoneClick() },
        ) {
            // One reference per child below; each child's constrainAs must use a distinct one.
            val (forgotText, forgotSubText, forgotEmail, contactIcon, nextIcon, forgotDivider) = createRefs()

            Text(
                modifier = Modifier.constrainAs(forgotText) {
                    top.linkTo(parent.top, margin = 16.dp)
                    start.linkTo(parent.start, margin = 16.dp)
                    // Ending at the image's start with fillToConstraints makes the title wrap in
                    // the space left of the image instead of running under it.
                    end.linkTo(contactIcon.start, margin = 16.dp)
                    width = Dimension.fillToConstraints
                },
                text = stringResource(R.string.forgotten_email_non_of_these_title),
                style = TextStyle(
                    fontFamily = IconSets.defaultIcons(),
                    fontSize = 16.sp,
                    fontWeight = FontWeight(700),
                    color = ColorPalette.primary(),
                    lineHeight = 20.sp
                ),
            )

            Text(
                modifier = Modifier.constrainAs(forgotSubText) {
                    // Linking both sides to the title's sides gives the description exactly the
                    // title's width.
                    top.linkTo(forgotText.bottom, margin = 8.dp)
                    start.linkTo(forgotText.start)
                    end.linkTo(forgotText.end)
                    width = Dimension.fillToConstraints
                },
                text = stringResource(R.string.forgotten_email_non_of_these_desc),
                style = TextStyle(
                    fontFamily = IconSets.defaultIcons(),
                    fontSize = 16.sp,
                    fontWeight = FontWeight(400),
                    color = ColorPalette.primary(),
                    lineHeight = 20.sp
                ),
            )

            Divider(
                modifier = Modifier.constrainAs(forgotDivider) {
                    top.linkTo(forgotSubText.bottom, margin = 16.dp)
                    start.linkTo(forgotSubText.start)
                    // The divider ends at the image's end, not its start, so it also runs under
                    // the icon column.
                    end.linkTo(contactIcon.end)
                    width = Dimension.fillToConstraints
                },
                thickness = 1.dp,
                color = ColorPalette.divider(),
            )

            Text(
                modifier = Modifier.constrainAs(forgotEmail) {
                    // With top and bottom both linked, this text's bottom margin sets the card's
                    // bottom edge, 16 dp below the text.
                    top.linkTo(forgotDivider.bottom, margin = 16.dp)
                    bottom.linkTo(parent.bottom, margin = 16.dp)
                    start.linkTo(parent.start, margin = 16.dp)
                    // Width stays wrap content, so with both sides linked the text is centered
                    // between the parent start and the image when it is narrower than that space.
                    end.linkTo(contactIcon.start, margin = 16.dp)
                },
                text = stringResource(R.string.forgotten_email_register_email),
                style = TextStyle(
                    fontFamily = IconSets.defaultIcons(),
                    fontSize = 16.sp,
                    fontWeight = FontWeight(700),
                    color = ColorPalette.primary(),
                    lineHeight = 20.sp
                ),
            )

            Image(
                modifier = Modifier
                    .constrainAs(contactIcon) {
                        // Aligning to the title's top keeps the image level with the first title
                        // line.
                        top.linkTo(forgotText.top)
                        end.linkTo(parent.end, margin = 16.dp)
                    },
                painter = painterResource(R.drawable.baseline_backup_table_24),
                contentDescription = null,
            )

            Icon(
                modifier = Modifier.constrainAs(nextIcon) {
                    bottom.linkTo(forgotEmail.bottom)
                    // Sharing the image's end gives both graphics the same right edge, 16 dp
                    // inside the border, while the arrow's bottom lines up with the register text.
                    end.linkTo(contactIcon.end)
                },
                painter = painterResource(app.ui.resources.R.drawable.ic_right),
                contentDescription = null,
            )
        }

        // fillMaxWidth before padding makes the button span the column's inner width; the lambda
        // only forwards to onNextClick.
        ButtonSecondary(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 16.dp),
            text = stringResource(ui.R.string.button_next),
            onClick = { onNextClick() },
        )
    }
}
