/*
 * Holds Composable lambdas as properties of a singleton object. Each one draws a fixed piece of
 * UI: a two-state toggle button, three dialog-style bodies that end in a dismiss button, two lines
 * in the palette's error text color, a title, and three lazy-list item contents. None of them
 * keeps state, and each reads its strings and images from resources when it is composed. The
 * dialog bodies take a nullable callback that returns a Job, so passing null gives a button that
 * does nothing. The LazyItemScope and ColumnScope lambdas need that receiver, so they can only be
 * invoked inside a lazy list item or a Column.
 */
package app.ui.productdetail

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.R
import app.ui.common.KVButton
import app.ui.common.KVLoading
import app.ui.common.KVTextHtml
import app.ui.common.KVButtonSecondary as KvButtonSecondary
import kotlinx.coroutines.Job
import ui.theme.ColorPalette
import ui.theme.IconSets

/**
 * The suppression covers every property below, so a property that nothing references raises no
 * warning.
 */
@Suppress("unused", "unchecked")
object ComposableSingletons {
  /**
   * The label and the start icon both come from the same isChecked flag. True gives
   * toggle_on_label with ic_toggle_on, and false gives toggle_off_label with ic_toggle_off.
   * Nothing here flips the flag, so the caller must change isChecked in onClick and recompose
   * before the button changes.
   */
  val `definedlambda-0`: @Composable (Boolean, () -> Unit) -> Unit = { isChecked, onClick ->
    KVButton(
        text = stringResource(
            id = if (isChecked) core.R.string.toggle_on_label else core.R.string.toggle_off_label),
        textStyle = TextStyle(color = ColorPalette.textPrimary(), fontSize = 13.sp,
            fontWeight = FontWeight.Bold, fontFamily = IconSets.primaryIcons(), lineHeight = 16.sp),
        modifier = Modifier.padding(top = 16.dp),
        containerColor = Color.White,
        borderColor = ColorPalette.border(),
        borderWidth = 1.dp,
        startIcon = painterResource(id = if (isChecked) R.drawable.ic_toggle_on else R.drawable.ic_toggle_off),
        cornerRadius = 16.dp,
        startIconSize = 24.dp,
        arrangement = Arrangement.spacedBy(12.dp, Alignment.CenterHorizontally),
        onClick = onClick
    )
  }

  /**
   * The caller's modifier is applied first, then full width and 16 dp of side padding, so any
   * padding the caller adds sits outside those 16 dp. The logo, title, body and button stack
   * centred, with top gaps of 16, 16, 4 and 24 dp.
   */
  val `defheader-2`: @Composable (Modifier, (() -> Job)?) -> Unit = { modifier, onDismiss ->
    Column(modifier = modifier.fillMaxWidth().padding(horizontal = 16.dp),
        horizontalAlignment = Alignment.CenterHorizontally) {
      // A null contentDescription marks the logo as decorative, so accessibility services skip it.
      Image(
          painter = painterResource(id = R.drawable.ic_logo_foreground),
          contentDescription = null,
          modifier = Modifier.padding(top = 16.dp)
      )
      Text(
          text = stringResource(id = core.R.string.card_title),
          modifier = Modifier.padding(top = 16.dp),
          color = ColorPalette.textPrimary(),
          fontSize = 24.sp,
          fontWeight = FontWeight.Bold,
          fontFamily = IconSets.primaryIcons(),
          lineHeight = 30.sp
      )
      Text(
          text = stringResource(id = core.R.string.card_text),
          modifier = Modifier.padding(top = 4.dp),
          color = ColorPalette.textPrimary(),
          fontSize = 16.sp,
          fontFamily = IconSets.primaryIcons(),
          lineHeight = 20.sp
      )
      // When onDismiss is null, the safe call makes the click a no-op. Any Job it returns is
      // dropped, so the button neither waits on nor cancels that work.
      KvButtonSecondary(text = stringResource(id = core.R.string.align_all_dialogs),
          modifier = Modifier.padding(top = 24.dp).fillMaxWidth(), borderWidth = 1.dp,
          onClick = { onDismiss?.invoke() }
          )
    }
  }

  /**
   * This has the same shape as defheader-2, but the children are start-aligned because no
   * horizontalAlignment is given. It also has an 8 dp gap above the description instead of 4 dp.
   */
  val `defaction-3`: @Composable (Modifier, (() -> Job)?) -> Unit = { modifier, onDismiss ->
    Column(modifier = modifier.fillMaxWidth().padding(horizontal = 16.dp)) {
      // Color.Unspecified stops any tint, so the drawable keeps its own colors inside a fixed 52
      // dp square.
      Icon(
          painter = painterResource(id = R.drawable.ic_kv_new_logo),
          contentDescription = null,
          modifier = Modifier.size(52.dp),
          tint = Color.Unspecified
      )
      Text(
          text = stringResource(id = core.R.string.upadate_title),
          modifier = Modifier.padding(top = 16.dp),
          color = ColorPalette.textPrimary(),
          fontSize = 24.sp,
          fontWeight = FontWeight.Bold,
          fontFamily = IconSets.primaryIcons(),
          lineHeight = 30.sp
      )
      Text(
          text = stringResource(id = core.R.string.update_response_desc),
          modifier = Modifier.padding(top = 8.dp), color = ColorPalette.textPrimary(), fontSize = 16.sp,
          fontFamily = IconSets.primaryIcons(), lineHeight = 20.sp
      )
      // Here fillMaxWidth comes before the top padding, the reverse of the header button. With
      // top-only padding, both orders give a full-width button with 24 dp above it.
      KvButtonSecondary(text = stringResource(id = core.R.string.update_later_label),
          modifier = Modifier.fillMaxWidth().padding(top = 24.dp), borderWidth = 1.dp,
          onClick = { onDismiss?.invoke() }
          )
    }
  }

  /**
   * Arrangement.Top is the Column default, so the heading, the paragraph and the button stack from
   * the top edge.
   */
  val `deftitle-4`: @Composable (Modifier, (() -> Job)?) -> Unit = { modifier, onDismiss ->
    Column(modifier = modifier.fillMaxWidth().padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.Top) {
      Text(text = stringResource(id = core.R.string.what_is_a_cell), color = ColorPalette.textPrimary(),
          fontSize = 21.sp, fontWeight = FontWeight.Bold, fontFamily = IconSets.primaryIcons(),
          lineHeight = 24.sp)
      Row(modifier = Modifier.fillMaxWidth()) {
        // The surrounding Row fills the width, so the paragraph can use the whole column width;
        // its 8 dp top gap sits on the text itself.
        KVTextHtml(text = stringResource(id = core.R.string.cell_background),
            modifier = Modifier.padding(top = 8.dp),
            style = TextStyle(color = ColorPalette.textPrimary(), fontSize = 16.sp,
                fontFamily = IconSets.primaryIcons(), lineHeight = 20.sp))
      }
      KvButtonSecondary(text = stringResource(id = core.R.string.best_understood_in_context),
          modifier = Modifier.fillMaxWidth().padding(top = 24.dp), borderWidth = 1.dp,
          onClick = { onDismiss?.invoke() }
          )
    }
  }

  /**
   * There is no modifier parameter, so its position and spacing depend entirely on where the
   * caller places it.
   */
  val `defalignment_all_dialogs-5`: @Composable () -> Unit = {
    Text(text = stringResource(id = core.R.string.dialog_alignment), fontSize = 16.sp,
        color = ColorPalette.errorText(), fontFamily = IconSets.primaryIcons(),
        lineHeight = 20.sp)
  }

  /**
   * The ColumnScope receiver only makes this callable as Column content; the body uses no scope
   * member. At most three lines are shown, and longer text ends in an ellipsis. It is the only
   * piece here that uses secondaryIcons as its font family.
   */
  val `defextend_profile-6`: @Composable ColumnScope.() -> Unit = {
    Text(text = stringResource(id = core.R.string.statement_title), modifier = Modifier.padding(16.dp),
        maxLines = 3, overflow = TextOverflow.Ellipsis,
        style = TextStyle(color = ColorPalette.textPrimary(), fontSize = 21.sp,
            fontWeight = FontWeight.Bold, fontFamily = IconSets.secondaryIcons(), lineHeight = 24.sp))
  }

  /**
   * This matches defalignment_all_dialogs-5 in style and differs only in the string resource.
   */
  val `defno_profile-7`: @Composable () -> Unit = {
    Text(text = stringResource(id = core.R.string.shut_up_snoop), fontSize = 16.sp,
        color = ColorPalette.errorText(), fontFamily = IconSets.primaryIcons(), lineHeight = 20.sp)
  }

  /**
   * fillParentMaxWidth belongs to LazyItemScope, so the loader spans the full width of the lazy
   * list's viewport.
   */
  val `defdivider-8`: @Composable LazyItemScope.() -> Unit = {
    KVLoading(modifier = Modifier.fillParentMaxWidth())
  }

  /**
   * This is the same loader, sized to the viewport height instead of the width, so a single item
   * fills the visible height.
   */
  val `defdivider-9`: @Composable LazyItemScope.() -> Unit = {
    KVLoading(modifier = Modifier.fillParentMaxHeight())
  }

  /**
   * The column fills the viewport width and centres the image and both texts horizontally.
   * Arrangement.Center only has an effect if the column gets more height than its content, and no
   * height is set here.
   */
  val `deftitle-10`: @Composable LazyItemScope.() -> Unit = {
    Column(modifier = Modifier.fillParentMaxWidth(), verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally) {
      Image(painter = painterResource(id = R.drawable.ic_com_flaticon), contentDescription = null)
      Text(text = stringResource(id = core.R.string.why_should_you_opt_out), modifier = Modifier.padding(top
              = 24.dp), color = ColorPalette.textPrimary(), fontSize = 21.sp,
          fontWeight = FontWeight.Bold, fontFamily = IconSets.primaryIcons(),
          textAlign = TextAlign.Center, lineHeight = 24.sp)
      Text(text = stringResource(id = core.R.string.opt_out_details), modifier = Modifier.padding(top
              = 4.dp), color = ColorPalette.textPrimary(), fontSize = 16.sp,
          fontFamily = IconSets.primaryIcons(), textAlign = TextAlign.Center, lineHeight = 20.sp)
    }
  }
}
