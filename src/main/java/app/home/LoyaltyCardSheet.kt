/*
 * Shows a loyalty card full screen: a logo, a barcode built from the card number, and the number
 * printed twice, once spaced out under the barcode and once large under a label. LoyaltyCardSheet
 * wraps that screen in a modal bottom sheet and passes on the sheet's modifier, the brightness
 * flag and the dismiss callback. When showBrightness is true, which is the default at both levels,
 * the window stays at full brightness for as long as the screen is composed.
 */
package app.home

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.compose.support.BarcodeImage
import app.ui.common.ModalBottomSheet as modalBottomSheet
import ui.theme.ColorPalette
import ui.theme.Dimens
import ui.theme.IconSets

@Composable
fun LoyaltyCardScreen(
   modifier: Modifier = Modifier,
   cardNumber: String,
   showBrightness: Boolean = true
) {
   // If the flag turns false while the screen is shown, the effect leaves composition and its
   // dispose step restores system brightness.
   if (showBrightness) { FullBrightnessEffect() }
   Column(
      modifier =
         modifier
            .background(ColorPalette.surface)
            .fillMaxSize(),
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.Start
   ) {
      // Weighted spacers keep the card vertically centred
      Spacer(Modifier.weight(1f))
      // The outer card's column stacks the logo, the barcode card, the label and the number card,
      // each centred horizontally.
      Card(
         modifier = Modifier.padding(horizontal = 16.dp),
         shape = RoundedCornerShape(Dimens.medium),
         colors = CardDefaults.cardColors(ColorPalette.card)
      ) {
         // FillWidth together with fillMaxWidth scales the logo to the card width minus 16.dp on
         // each side and keeps its aspect ratio, so its height follows the screen width.
         Image(
            painter = painterResource(id = R.drawable.gj_logo_child_circle),
            contentDescription = null,
            modifier = Modifier
               .align(Alignment.CenterHorizontally)
               .fillMaxWidth()
               .padding(horizontal = 16.dp, vertical = 32.dp),
            contentScale = ContentScale.FillWidth
         )
         Card(
            modifier = Modifier
               .padding(16.dp)
               .align(Alignment.CenterHorizontally),
            shape = RoundedCornerShape(Dimens.small),
            colors = CardDefaults.cardColors(ColorPalette.onCard)
         ) {
            // The barcode and the spaced digits share one inner card, so they sit together on the
            // onCard colour.
            BarcodeImage(
               number = cardNumber,
               width = 155.dp
            )
            // The 12.sp letter spacing widens this line by 12.sp per character, so a 13-digit
            // number gains about 156.sp on top of its glyph widths.
            Text(
               text = cardNumber,
               modifier = Modifier
                  .align(Alignment.CenterHorizontally)
                  .padding(bottom = 8.dp),
               style = TextStyle(
                  fontSize = 13.sp,
                  lineHeight = 16.sp,
                  letterSpacing = 12.sp,
                  fontFamily = IconSets.secondaryIcons,
                  fontWeight = FontWeight(400),
                  color = ColorPalette.onSurface
               )
            )
         }
         // The colon is appended in code rather than taken from the string resource, so it is the
         // same in every language.
         Text(
            text = stringResource(R.string.card_number)+":",
            modifier = Modifier
               .align(Alignment.CenterHorizontally)
               .padding(16.dp),
            style = TextStyle(
               fontSize = 24.sp,
               lineHeight = 30.sp,
               fontFamily = IconSets.secondaryIcons,
               fontWeight = FontWeight.Bold,
               color = Color.LightGray
            )
         )
         Card(
            modifier = Modifier
               .align(Alignment.CenterHorizontally)
               .padding(bottom = 32.dp),
            shape = RoundedCornerShape(Dimens.extraSmall),
            colors = CardDefaults.cardColors(ColorPalette.onCard)
         ) {
            Text(
               text = cardNumber,
               modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
               style = TextStyle(
                  fontSize = 24.sp,
                  lineHeight = 30.sp,
                  fontFamily = IconSets.secondaryIcons,
                  fontWeight = FontWeight.Medium,
                  textAlign = TextAlign.Center,
                  color = ColorPalette.onSurface
               )
            )
         }
      }
      Spacer(Modifier.weight(1f))
   }
}

/**
 * onDismiss defaults to an empty lambda, so a dismiss request runs no caller code unless a
 * callback is supplied.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun LoyaltyCardSheet(
   cardNumber: String,
   showBrightness: Boolean = true,
   onDismiss: () -> Unit = {}
) {
   // The content lambda receives a modifier and a second value; only the modifier is forwarded to
   // LoyaltyCardScreen.
   modalBottomSheet(
      headerIcon = painterResource(id = R.drawable.loyalty_card_sheet_icon),
      backgroundColor = ColorPalette.surface,
      title = null,
      containerColor = ColorPalette.sheet,
      topPadding = 50.dp,
      onDismissRequest = onDismiss
   ) { modifier, _ ->
      LoyaltyCardScreen(
         modifier = modifier,
         cardNumber = cardNumber,
         showBrightness = showBrightness
      )
   }
}
