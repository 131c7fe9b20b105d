/*
 * Builds the cart destination of a navigation host. Invoking it gets a CartViewModel scoped to the
 * current ViewModelStoreOwner, collects its UI state, and remembers flags that the screen, the
 * CheckoutGuard and the sheets all share. Effects keyed on single state fields (cart state,
 * shopping list, deleted forbidden entries, user, cart merge) react when those fields change, and
 * two disposable effects start together with the host. CartHostScreen renders inside AppScaffold,
 * the checkout sheet shows while its flag is true, and a product-list sheet shows whenever product
 * list params were given.
 */
package app.ui.cart

import android.content.Context
import android.content.Intent
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import app.ext.collectAsStateWithLifecycle
import app.order.ui.OnlineOrderEntryUiModel
import app.ui.common.AppScaffold
import app.ui.common.ModalBottomSheet
import app.ui.wishlist.WishListUiState
import app.ui.plp.ProductListParams
import app.ui.plp.ProductListViewModel
import com.gartetra.asw.consumer2.network.model.user.User
import nl.brisavio.customer.model.PLPType
import nl.brisavio.customer.utils.ConnectionUiState
import androidx.compose.ui.graphics.Color
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf
import androidx.navigation.NavHostController

/**
 * The route's inputs and callbacks are captured once at construction and passed unchanged to the
 * cart screen and the product-list sheet, so a different productListParams or query needs a new
 * instance.
 */
internal class CartHostContent(
  private val productListParams: ProductListParams?,
  private val query: String?,
  private val context: Context,
  private val navController: NavHostController,
  private val wishListState: WishListUiState,
  private val onCheckoutRequested: (User, OnlineOrderEntryUiModel?) -> Unit,
  private val onBackToShopping: () -> Unit,
  private val onOpenProduct: (String) -> Unit,
  private val onShareCart: () -> Unit,
  private val onTrackCheckout: () -> Unit,
  private val onLoginClick: (String?) -> Unit,
  private val onDismissRestore: () -> Unit,
  private val onRedeemPoints: () -> Unit,
  private val connectionState: State<ConnectionUiState>,
  private val onAddPromo: () -> Unit,
  private val onClearCart: () -> Unit,
  private val onUserLogin: () -> Unit,
  private val onCheckoutNavigate: () -> Unit,
  private val onRetry: () -> Unit,
) {
  @Composable
  operator fun invoke(
    scope: AnimatedContentScope,
    it: NavBackStackEntry,
  ) {
    // Fails fast with error() when no owner is provided, because both the cart and product-list
    // view models are stored in this owner and would otherwise have no scope.
    val checkoutViewModelStoreOwner = LocalViewModelStoreOwner.current
      ?: error("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
    val cartViewModel: CartViewModel = koinViewModel(viewModelStoreOwner = checkoutViewModelStoreOwner,
      qualifier = null,
      parameters = null,)
    // The State wrapper is kept alongside the snapshot below so the coroutines read the latest
    // value when they resume, while the snapshot feeds effect keys and the screen for this
    // composition.
    val cartState2: State<CartUiState> = cartViewModel.uiState.collectAsStateWithLifecycle()

    val cartState: CartUiState = cartState2.value

    // Remembered so the flags survive recomposition; CheckoutGuard and the sheet close callbacks
    // write these same instances.
    val showChangeContactSheet: MutableState<Boolean> = remember { mutableStateOf(value = false) }

    val showCheckoutSheet: MutableState<Boolean> = remember { mutableStateOf(value = false) }

    val showDeliveryProgress: MutableState<Boolean> = remember { mutableStateOf(value = false) }

    val restoreSubtotal: MutableState<OnlineOrderEntryUiModel?> = remember { mutableStateOf(value = null) }

    val offerIndex: MutableState<Int?> = remember { mutableStateOf(value = null) }
    // Each field-keyed effect restarts its coroutine only when that field changes, and each
    // Unit-keyed effect runs once per entry into composition.
    LaunchedEffect(key1 = cartState.cartState, block = CartRedirectCoroutine(cartViewModel, cartState2, null))
    DisposableEffect(key1 = Unit, effect = CartStartEffect(cartViewModel))
    LaunchedEffect(key1 = Unit, block = CartLoginCoroutine(query, cartViewModel, null))


    // Auto-open share sheet when shopping list sharing is ready
    LaunchedEffect(key1 = cartState.shoppingList, block = {
      val shoppingList = cartState2.value.shoppingList
      if (shoppingList != null && shoppingList.sharingText.isNotEmpty()) {
        // The view model gets null before the chooser starts, so the same sharing text should not
        // open the share sheet again.
        cartViewModel.setShoppingListSharing(null)
        // Turns literal backslash-n pairs into real line breaks, so the text "a\nb" as typed
        // becomes two lines.
        val text = shoppingList.sharingText.replace("\\n", "\n")
        val shareIntent = Intent(Intent.ACTION_SEND).apply {
          type = "text/plain"
          putExtra(Intent.EXTRA_TEXT, text)
          addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        // FLAG_ACTIVITY_NEW_TASK goes on both the share intent and the chooser because the held
        // context need not be an Activity, and Android rejects startActivity from a non-Activity
        // context without it.
        context.startActivity(Intent.createChooser(shareIntent, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
      }
    })

    LaunchedEffect(key1 = cartState.forbiddenEntriesDeleted, block = CartTrackingCoroutine(navController, cartState2, null))


    // Rebuilt on each recomposition with the current flags and shared by the user-change coroutine
    // and the screen, so both drive the same checkout and contact sheets.
    val checkoutGuard: CheckoutGuard = CheckoutGuard(cartViewModel, navController, cartState2, showCheckoutSheet, showChangeContactSheet)
    LaunchedEffect(key1 = cartState.user, block = UserLoginCoroutine(checkoutGuard, cartViewModel, cartState2, null))

    LaunchedEffect(key1 = cartState.cartMerge, block = CheckoutNavigationCoroutine(navController, cartState2, null))

    DisposableEffect(key1 = Unit, effect = HostDisposableEffectFactory(cartViewModel))

    AppScaffold {
      CartHostScreen(
        viewModel = cartViewModel,
        wishListState = wishListState,
        onCheckoutRequested = onCheckoutRequested,
        state = cartState,
        onBackToShopping = onBackToShopping,
        onOpenProduct = onOpenProduct,
        onShareCart = onShareCart,
        onTrackCheckout = onTrackCheckout,
        onLoginClick = onLoginClick,
        onDismissRestore = onDismissRestore,
        checkoutGuard = checkoutGuard,
        onRedeemPoints = onRedeemPoints,
        context = context,
        connectionState = connectionState,
        restoreSubtotal = restoreSubtotal,
        offerIndex = offerIndex,
        showDeliveryProgress = showDeliveryProgress,
        showChangeContactSheet = showChangeContactSheet,
        navController = navController,
      )
    }
    // Checkout bottom sheet
    if (showCheckoutSheet.value) {
      val backgroundColor = Color.White
      // Remembered so the dismiss callback keeps one identity across recompositions, and setting
      // the flag to false removes the sheet on the next composition.
      val onSheetClosed = remember { {
        showCheckoutSheet.value = false
        Unit
      } }
      ModalBottomSheet(
        containerColor = backgroundColor,
        onDismissRequest = onSheetClosed,
      ) { _, _ ->
        CheckoutHostSheetContent(
          viewModel = cartViewModel,
          onSheetClosed = {
            showCheckoutSheet.value = false
            Unit
          },
        )
      }
    }
    // Products list bottom sheet
    productListParams?.let { params ->
      val viewModelStoreOwner2 = checkoutViewModelStoreOwner
      // The key keeps a separate cached view model per list. For example, brand code "B7" gives
      // "plp_brandB7", and a null category gives "plp_categorynull". Lists with equal keys reuse
      // one instance in the owner.
      val viewModelKey = when (params.plpType) {
        PLPType.BRAND -> "plp_brand${params.brandCode}"
        PLPType.CATEGORY -> "plp_category${params.category?.name}"
        PLPType.PROMOTION -> "plp_promo${params.promoCode}"
        PLPType.SEARCH -> "plp_search${params.query}${params.searchTerm}"
        PLPType.PURCHASED_PRODUCTS -> "purchased"
        PLPType.PURCHASED_PRODUCTS_IN_OFFER -> "purchased_offer"
      }
      // Uses the same owner as the cart view model, and params are passed as creation parameters,
      // so an instance already cached under this key is returned as it is.
      val productListViewModel: ProductListViewModel = koinViewModel(qualifier = null,
        viewModelStoreOwner = viewModelStoreOwner2,
        key = viewModelKey) {
        parametersOf(params)
      }
      // The sheet stays composed while productListParams is non-null, and dismissing it only calls
      // onAddPromo.
      ModalBottomSheet(
        title = null,
        shape = null,
        tonalElevation = 0.dp,
        topPadding = 0.dp,
        skipPartiallyExpanded = true,
        onDismissRequest = onAddPromo,
      ) { _, _ ->
        ProductListSheet(
          viewModel = productListViewModel,
          onClearCart = onClearCart,
          onUserLogin = onUserLogin,
          onCheckoutNavigate = onCheckoutNavigate,
          onRetry = onRetry,
        )
      }
    }
  }

  /**
   * Plain helpers that read or assign a State's value, with no effect beyond that assignment.
   */
  companion object {
    /** The current cart screen state of a collected [CartViewModel.uiState]. */
    fun getCartState(state: State<CartUiState>): CartUiState = state.value

    /** Writers of the host's remembered dialog flags and selection state. */
    fun assignFlagOne(state: MutableState<Boolean>, value: Boolean) { state.value = value }
    fun assignFlagTwo(state: MutableState<Boolean>, value: Boolean) { state.value = value }
    fun assignFlagThree(state: MutableState<Boolean>, value: Boolean) { state.value = value }
    fun <T> setSelectedValue(state: MutableState<T>, value: T) { state.value = value }
    fun <T> setCount(state: MutableState<T>, value: T) { state.value = value }
  }
}
