/*
 * Renders a checkout screen that reports missing order entries and lists the entries that are
 * still available, with actions to continue or go back. A Scaffold hosts a toolbar whose subtitle
 * totals the missing quantity. Its ConstraintLayout body stacks a scrolling product list above a
 * bottom column of buttons, and a translucent loader covers the body while isLoading is true. The
 * caller supplies both lists and the loading flag. The toolbar actions and both buttons hand
 * control back through onBack or onProceed.
 */
package checkout

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Divider
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import app.order.ui.OnlineOrderEntryUiModel
import app.ui.common.ToolbarItem
import app.ui.common.KVButton
import app.ui.common.KVLoading
import app.ui.common.KVToolbarLarge as toolbarLarge
import app.ui.product_legacy.ProductComposable
import ui.theme.ColorPalette
import ui.theme.IconSets as Fonts

@Composable
fun MissingProductsComposable(
    modifier: Modifier = Modifier,
    missingEntries: List<OnlineOrderEntryUiModel>,
    availableEntries: List<OnlineOrderEntryUiModel>,
    isLoading: Boolean = false,
    onBack : ()-> Unit,
    onProceed:()-> Unit
){
    Scaffold(
        modifier = modifier
            .background(color = Color.White)
            .fillMaxSize(),
        topBar = {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                toolbarLarge(
                    modifier = Modifier.fillMaxWidth(),
                    title = stringResource(R.string.missing_article),
                    subtitle = stringResource(R.string.selected_missing_products,missingEntries.sumOf{
                        // The subtitle counts units, not entries. Two missing entries with
                        // quantities 3 and 1 give 4, and an empty missing list gives 0.
                        it.quantity
                    }),
                    titlePadding = 16.dp,
                    backgroundColor = ColorPalette.primaryColor(),
                    actions = listOf(
                        ToolbarItem(
                            icon = painterResource(id = ui.icons.R.drawable.edit_icon),
                            color = Color.Black,
                            action = onBack
                        )
                    ),
                    onBackClick = {
                        onBack.invoke()
                    }
                )
                Divider(
                    thickness = 1.dp,
                    color = ColorPalette.dividerColor()
                )
            }

        }
    ) {
        ConstraintLayout(
            modifier = Modifier
                .padding(it)
                .background(color = Color.White)
                .fillMaxSize()
        ) {
            // The loading reference is constrained only when isLoading is true. Otherwise it stays
            // unused.
            val (list,buttons,loading) = createRefs()
            LazyColumn(
                modifier = Modifier.constrainAs(list){
                    top.linkTo(parent.top)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    // Linking the bottom to the button column's top, with fillToConstraints
                    // height, limits the list to the space between the parent top and the buttons.
                    // Without it, the list would extend under the buttons.
                    bottom.linkTo(buttons.top)
                    width = Dimension.fillToConstraints
                    height = Dimension.fillToConstraints
                }
            ){
                // Only available entries are listed. Missing entries show up only as the quantity
                // total in the subtitle, and an empty list leaves this area blank above the
                // buttons.
                items(availableEntries){
                    ProductComposable(
                        modifier = Modifier.fillMaxWidth(),
                        orderEntry = it
                    )
                }
            }
            Column(
                modifier = Modifier
                    .constrainAs(buttons) {
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                        // The column is pinned to the parent bottom and takes its height from its
                        // content. The list's bottom edge therefore moves with the buttons'
                        // combined height.
                        bottom.linkTo(parent.bottom)
                        width = Dimension.fillToConstraints
                        height = Dimension.wrapContent
                    }
                    .shadow(2.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // This filled primary action continues checkout through onProceed.
                KVButton(
                    text = stringResource(R.string.continue_text),
                    TextStyle(
                        color = Color.White,
                        fontSize = 21.sp,
                        fontWeight = FontWeight(700),
                        fontFamily = Fonts.appFontFamily(),
                        lineHeight = 24.sp
                    ),
                    modifier = Modifier
                        .padding(start = 16.dp, top = 16.dp, end = 16.dp)
                        .fillMaxWidth(),
                    endIcon = painterResource(id = ui.icons.R.drawable.right_arrow_toilet),
                    onClick = onProceed
                )
                // This secondary button passes Color.Transparent positionally and returns through
                // onBack. It is the only button with bottom padding, which gives the column its 16
                // dp bottom margin.
                KVButton(
                    text = stringResource(R.string.existing_title),
                    TextStyle(
                        color = ColorPalette.primaryColor(),
                        fontSize = 21.sp,
                        fontWeight = FontWeight.W400,
                        fontFamily = Fonts.appFontFamily(),
                        lineHeight = 24.sp
                    ),
                    modifier = Modifier
                        .padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 16.dp)
                        .fillMaxWidth(),
                    Color.Transparent,
                    onClick = onBack

                )
            }
            // Semi-transparent overlay shown on top of the content while loading
            if(isLoading) {
                // The loader is linked to all four parent edges with fillToConstraints, so it
                // spans both the list and the buttons. It is declared after them so that it paints
                // over them.
                KVLoading(
                    modifier = Modifier
                        .constrainAs(loading){
                            start.linkTo(parent.start)
                            end.linkTo(parent.end)
                            top.linkTo(parent.top)
                            bottom.linkTo(parent.bottom)
                            width = Dimension.fillToConstraints
                            height = Dimension.fillToConstraints
                        }
                        .background(color = Color.White.copy(alpha = 0.5f)),
                    size = 40.dp
                )
            }

        }
    }
}
