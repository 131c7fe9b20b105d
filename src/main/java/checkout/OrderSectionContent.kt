/*
 * Builds the checkout order screen inside a ConstraintLayoutScope supplied by the caller: a
 * vertically scrolling column of order sections sits above a shadowed bottom bar that holds the
 * submit control. All inputs arrive as constructor fields, and renderContent reads them on each
 * composition to pick one of seven section layouts from the boolean mode flags. Every section gets
 * the same uiState. Selection handlers share selectionState and flag actions share flagState, so
 * whichever sections are shown write into the same two state holders. renderContent must reset the
 * scope before creating references, and it calls onHelpersChanged when the scope's helper hash
 * differs after layout setup.
 */
package checkout

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import app.ui.common.AreaSection
import ui.theme.IconSets.primaryIcons as AppFontFamily
import ui.theme.ColorPalette.buttonTextColor as ButtonTextColor

/**
 * Holds the render inputs as fields. The nullable firstPartyGroup, thirdPartyItems and
 * digitalItems are checked separately from the mode flags, so a flag can be true while its data is
 * null.
 */
class OrderSectionContent(
    private val scope: ConstraintLayoutScope,
    // Composer change flags of the enclosing call
    private val contentChanged: Int,
    private val onHelpersChanged: () -> kotlin.Unit,
    private val isFirstPartyOnly: Boolean,
    private val firstPartyGroup: DeliveryOrderGroup?,
    private val isThirdPartyOnly: Boolean,
    private val thirdPartyItems: List<ShopCheckoutItem>?,
    private val isDigitalOnly: Boolean,
    private val digitalItems: List<ShopCheckoutItem>?,
    private val isFirstPartyDigitalAndThirdParty: Boolean,
    private val isFirstPartyAndThirdParty: Boolean,
    private val isFirstPartyAndDigital: Boolean,
    private val isDigitalAndThirdParty: Boolean,
    private val uiState: CheckoutUiState,
    private val onFirstPartySelect: (Int) -> kotlin.Unit,
    private val onFirstPartyClick: () -> kotlin.Unit,
    private val onFirstPartyNoteEdit: (Int) -> kotlin.Unit,
    private val onFirstPartyQuantityChange: (Int) -> kotlin.Unit,
    private val onFirstPartyDecrement: (Int) -> kotlin.Unit,
    private val onFirstPartyIncrement: (Int) -> kotlin.Unit,
    private val onFirstPartyRemove: () -> kotlin.Unit,
    // Composer change flags of the enclosing call
    private val parentChanged: Int,
    private val flagState: MutableState<Int?>,
    private val onTotalPriceChange: (Int) -> kotlin.Unit,
    private val selectionState: MutableState<Int?>,
    private val onButtonClick: () -> kotlin.Unit,
) {

    /**
     * Runs reset, createRefs and the helper-hash comparison in that order on every composition, so
     * the scope is rebuilt from scratch each pass.
     */
    @Composable
    fun renderContent() {
        // Captured before reset so the value from the previous pass can be compared with the one
        // produced by this pass.
        val prevHelpersHashCode = scope.helpersHashCode
        // Clears the references and helpers left by the previous pass, so createRefs below starts
        // fresh rather than adding to them.
        scope.reset()

        with(scope) {
            // Destructuring yields exactly two references, one for the scrolling content and one
            // for the bottom bar.
            val (contentRef, buttonRef) = createRefs()

            // Modifier order matters here: padding comes after verticalScroll, so the 16dp top gap
            // is inside the scrolled content and moves with it. The ContentConstraints object is
            // remembered with buttonRef as its key, so it is rebuilt only when a different
            // reference is returned.
            Column(
                modifier = Modifier
                    .verticalScroll(rememberScrollState())
                    .constrainAs(contentRef, remember(buttonRef) { ContentConstraints(buttonRef) })
                    .padding(top = 16.dp)
            ) {
                // The flags are tested in a fixed order and only the first true one is used. If
                // both isFirstPartyOnly and isThirdPartyOnly are true, only the first-party item
                // is shown. If no flag is true, the column holds just the trailing Spacer.
                if(isFirstPartyOnly) {
                    // When the flag is set but firstPartyGroup is null, this branch draws nothing.
                    if(firstPartyGroup != null) CheckoutFirstPartyItem(
                        Modifier.fillMaxWidth(),
                        uiState,
                        onFirstPartySelect,
                        onFirstPartyClick,
                        onFirstPartyNoteEdit,
                        onFirstPartyQuantityChange,
                        remember { SetFlagTrueAction(flagState) },
                        onFirstPartyDecrement,
                        onFirstPartyIncrement,
                        onFirstPartyRemove
                    )
                } else if(isThirdPartyOnly) {
                    // In the third-party-only layout both isPickupSection and isDeliver are fixed
                    // to false, whatever uiState.checkoutType holds.
                    if(thirdPartyItems != null) CheckoutThirdPartyMultipleItems(
                        modifier = Modifier.fillMaxWidth(),
                        uiState = uiState,
                        isPickupSection = false,
                        isDeliver = false,
                        shopCheckoutItems = thirdPartyItems,
                        selectedFlag = remember { SelectDataHandler(selectionState) },
                        deleteFlag = remember { SetFlagTrueActionTwo(flagState) },
                        totalPrice = onTotalPriceChange
                    )
                } else if(isDigitalOnly) {
                    // isHearderPack is false only in this digital-only layout. Every combined
                    // layout passes true.
                    if(digitalItems != null) CheckoutDigitalMultipleItems(
                        modifier = Modifier.fillMaxWidth(),
                        uiState = uiState,
                        isHearderPack = false,
                        shopCheckoutItems = digitalItems,
                        selectedFlag = remember { SelectDataHandlerFour(selectionState) }
                    )
                } else if(isFirstPartyDigitalAndThirdParty) {
                    // In the combined layouts each block checks its own data, so any mix of the
                    // three sections can appear. For example, a null firstPartyGroup with non-null
                    // digitalItems still shows the digital list.
                    if(firstPartyGroup != null) {
                        // The selectedFlag handler is built without remember, so a new handler
                        // object is created on every recomposition. The remembered handlers
                        // elsewhere keep their first instance.
                        CheckoutFirstPartyMultipleItemsHeader(
                            modifier = Modifier.fillMaxWidth(),
                            shopName = firstPartyGroup.shopName,
                            shopId = firstPartyGroup,
                            selectedFlag = SelectDataHandlerFive(firstPartyGroup, selectionState)
                        )
                        // remember has no keys, so the action keeps the flagState it captured on
                        // first composition for as long as this call site stays in the
                        // composition.
                        CheckoutFirstPartyItem(
                            Modifier.fillMaxWidth(),
                            uiState,
                            onFirstPartySelect,
                            onFirstPartyClick,
                            onFirstPartyNoteEdit,
                            onFirstPartyQuantityChange,
                            remember { SetFlagTrueActionThree(flagState) },
                            onFirstPartyDecrement,
                            onFirstPartyIncrement,
                            onFirstPartyRemove
                        )
                    }
                    if(digitalItems != null) CheckoutDigitalMultipleItems(
                        modifier = Modifier.fillMaxWidth(),
                        uiState = uiState,
                        isHearderPack = true,
                        shopCheckoutItems = digitalItems,
                        selectedFlag = remember { SelectDataHandlerSix(selectionState) }
                    )
                    // isDeliver is derived from the checkout type. PICKUP gives false, and any
                    // other value gives true.
                    if(thirdPartyItems != null) CheckoutThirdPartyMultipleItems(
                        modifier = Modifier.fillMaxWidth(),
                        uiState = uiState,
                        isDeliver = uiState.checkoutType != CheckoutType.PICKUP,
                        shopCheckoutItems = thirdPartyItems,
                        selectedFlag = remember { SelectDataHandlerAlt(selectionState) },
                        deleteFlag = remember { SetFlagTrueActionFour(flagState) },
                        totalPrice = onTotalPriceChange
                    )
                } else if(isFirstPartyAndThirdParty) {
                    // Same header-and-item pair as the three-section layout, but paired with
                    // third-party items only.
                    if(firstPartyGroup != null) {
                        CheckoutFirstPartyMultipleItemsHeader(
                            modifier = Modifier.fillMaxWidth(),
                            shopName = firstPartyGroup.shopName,
                            shopId = firstPartyGroup,
                            selectedFlag = SelectDataActionTwo(firstPartyGroup, selectionState)
                        )
                        CheckoutFirstPartyItem(
                            Modifier.fillMaxWidth(),
                            uiState,
                            onFirstPartySelect,
                            onFirstPartyClick,
                            onFirstPartyNoteEdit,
                            onFirstPartyQuantityChange,
                            remember { SetFlagTrueActionFive(flagState) },
                            onFirstPartyDecrement,
                            onFirstPartyIncrement,
                            onFirstPartyRemove
                        )
                    }
                    // Uses the same PICKUP test for isDeliver as the three-section layout.
                    if(thirdPartyItems != null) CheckoutThirdPartyMultipleItems(
                        modifier = Modifier.fillMaxWidth(),
                        uiState = uiState,
                        isDeliver = uiState.checkoutType != CheckoutType.PICKUP,
                        shopCheckoutItems = thirdPartyItems,
                        selectedFlag = remember { SelectDataHandlerSeven(selectionState) },
                        deleteFlag = remember { SetFlagTrueActionSeven(flagState) },
                        totalPrice = onTotalPriceChange
                    )
                } else if(isFirstPartyAndDigital) {
                    // The first-party header and item are followed by the digital list. No
                    // third-party section is drawn here.
                    if(firstPartyGroup != null) {
                        CheckoutFirstPartyMultipleItemsHeader(
                            modifier = Modifier.fillMaxWidth(),
                            shopName = firstPartyGroup.shopName,
                            shopId = firstPartyGroup,
                            selectedFlag = SelectDataActionThree(firstPartyGroup, selectionState)
                        )
                        CheckoutFirstPartyItem(
                            Modifier.fillMaxWidth(),
                            uiState,
                            onFirstPartySelect,
                            onFirstPartyClick,
                            onFirstPartyNoteEdit,
                            onFirstPartyQuantityChange,
                            remember { SetFlagTrueActionSix(flagState) },
                            onFirstPartyDecrement,
                            onFirstPartyIncrement,
                            onFirstPartyRemove
                        )
                    }
                    if(digitalItems != null) CheckoutDigitalMultipleItems(
                        modifier = Modifier.fillMaxWidth(),
                        uiState = uiState,
                        isHearderPack = true,
                        shopCheckoutItems = digitalItems,
                        selectedFlag = remember { SelectDataHandlerThree(selectionState) }
                    )
                } else if(isDigitalAndThirdParty) {
                    // Digital items come before third-party items in this layout. The combined
                    // layouts that include first party put it first.
                    if(digitalItems != null) CheckoutDigitalMultipleItems(
                        modifier = Modifier.fillMaxWidth(),
                        uiState = uiState,
                        isHearderPack = true,
                        shopCheckoutItems = digitalItems,
                        selectedFlag = remember { SelectDataHandlerEight(selectionState) }
                    )
                    // Unlike the layouts that include first party, this one fixes isDeliver to
                    // false instead of deriving it from checkoutType.
                    if(thirdPartyItems != null) CheckoutThirdPartyMultipleItems(
                        modifier = Modifier.fillMaxWidth(),
                        uiState = uiState,
                        isDeliver = false,
                        shopCheckoutItems = thirdPartyItems,
                        selectedFlag = remember { SelectDataHandlerTwo(selectionState) },
                        deleteFlag = remember { SetFlagTrueActionEight(flagState) },
                        totalPrice = onTotalPriceChange
                    )
                }

                // Always added, whichever layout was chosen, so the scrolled content ends with
                // 52dp of empty space after the last section.
                Spacer(
                    modifier = Modifier.height(52.dp)
                )
            }

            // The shadow is applied before constrainAs, giving the bar a 1dp shadow.
            // BottomBarConstraints is used directly and is not remembered.
            Box(
                modifier = Modifier
                    .shadow(1.dp)
                    .constrainAs(buttonRef, BottomBarConstraints),
                contentAlignment = Alignment.Center
            ) {
                // Text and icon come from resource ids, and the text style sets weight 700 with a
                // 21sp size on a 24sp line height. selectedFlag takes uiState.isSubmitEnabled, and
                // taps are passed straight to onButtonClick.
                AreaSection(
                    text = stringResource(2131952023),
                    textStyle = TextStyle(
                        color = ButtonTextColor,
                        fontSize = 21.sp,
                        fontWeight = FontWeight(700),
                        fontFamily = AppFontFamily,
                        lineHeight = 24.sp
                    ),
                    modifier = Modifier
                        .padding(horizontal = 16.dp, vertical = 16.dp)
                        .fillMaxWidth(),
                    selectedFlag = uiState.isSubmitEnabled,
                    icon = painterResource(2131165429),
                    height = 48.dp,
                    onSelected = onButtonClick
                )
            }
        }

        // Notify when the constraint helpers changed during this pass
        if(scope.helpersHashCode != prevHelpersHashCode) {
            // Called only when the hash changed during this pass. When the helpers stay the same
            // across recompositions, the callback is not invoked.
            onHelpersChanged()
        }

    }

}
