/*
 * Shows the order confirmation screen from an OrderConfirmationUiState and passes every user
 * action out through callbacks. OrderConfirmationScreen keeps only local remembered UI state:
 * which subscription sheet is open, which order step's products are listed, whether the purchase
 * was already tracked, and whether the intro animation still runs. A Scaffold with a toolbar holds
 * a ConstraintLayout, in which a scrolling list of timeline, steps, service card and banners fills
 * the space above a pinned close button. The loading overlay, the product recap sheet and the
 * Lottie animation are declared after it in one outer Box, so each draws over what came before.
 */
package ui.cart.order

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.LocalOverscrollConfiguration
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import nl.brisavio.customer.app.R
import nl.brisavio.customer.app.ui.main.MainTabActivity
import analytics.AdjustTracker
import app.checkout.events.OrderPlacedEvent as OrderConfirmationTrackingEvent
import app.analytics.FirebaseTracker
import analytics.pages.PageType2 as PageType
import app.ui.common.KVButton
import app.ui.common.KVLoading
import app.ui.common.KVLottie
import ui.components.KVModalBottomSheet
import ui.product.toProductUiModel
import ui.recap.OrderRecapContent
import ui.theme.ColorPalette as KVColors
import ui.theme.IconSets as KVFonts

/**
 * The opt-in is needed because LocalOverscrollConfiguration is an experimental foundation API. The
 * screen changes no order data itself; it only reads the state and calls the lambdas.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun OrderConfirmationScreen(
  modifier: Modifier = Modifier,
  orderConfirmationUiState: OrderConfirmationUiState,
  onClose: () -> Unit,
  onBannerButtonClick: (MembershipSection) -> Unit,
  onNewsletterBannerClosed: () -> Unit,
  onOpenCustomerService: () -> Unit,
  onShopIdClick: (String) -> Unit = {},
) {
  // Later cast with as? to MainTabActivity, so the animation-finished call is skipped without
  // error when the screen is hosted by any other context.
  val activity = LocalContext.current
  // While this holds a value, the subscription sheet is in the composition; its dismiss handler
  // sets it back to null.
  val selectedSubss = remember { mutableStateOf<SubscriptionType?>(null) }
  // Index into orderSteps of the step whose products the recap sheet lists; null means the whole
  // order's entries are shown instead.
  var selectedIndex by remember { mutableStateOf<Int?>(null) }
  // Despite the name, this opens the product recap sheet; only onProductsClick sets it to true.
  var newsletterUnderVisible by remember { mutableStateOf(false) }
  // Kept across recompositions so the purchase is tracked at most once while this screen stays
  // composed, even when order is replaced.
  val hasLogged = remember { mutableStateOf(false) }
  // Despite the name, this drives the full-screen confirmation animation; it starts true so the
  // animation plays as soon as the screen appears.
  val showModalBottomSheet = remember { mutableStateOf(true) }
  // Each of these effects only sets a subscription type when its flag is true and never clears it;
  // they run again only when their own key changes.
  LaunchedEffect(orderConfirmationUiState.isInInternalNewsletter) {
    if (orderConfirmationUiState.isInInternalNewsletter) {
      selectedSubss.value =
        SubscriptionType.OFFERS_SUBSCRIPTION
    }
  }

  // Set initial selected option based on newsletter status
  LaunchedEffect(orderConfirmationUiState.isInternalNewsletter) {
    if (orderConfirmationUiState.isInternalNewsletter) {
      selectedSubss.value =
        SubscriptionType.NEWSLETTER_SUBSCRIPTION
    }
  }

  // hideSheet may be null, and then the banner's close does nothing. Clearing selectedSubss and
  // calling onNewsletterBannerClosed happen only in onDismissRequest.
  selectedSubss.value?.let { subscriptionType ->
    KVModalBottomSheet(
      modifier = Modifier.fillMaxWidth().wrapContentHeight(),
      headerImage = painterResource(R.drawable.subscription_sheet_header),
      skipPartiallyExpanded = true,
      onDismissRequest = {
        onNewsletterBannerClosed()
        selectedSubss.value = null
      },
    ) { sheetModifier, hideSheet ->
      OrderConfirmationBanner(
        modifier = sheetModifier.fillMaxWidth(),
        subscriptionType = subscriptionType,
        onClose = { hideSheet?.invoke() },
      )
    }
  }

  val order = orderConfirmationUiState.order

  // Track screen view
  LaunchedEffect(Unit) {
    // Keyed on Unit, so the screen view is logged once on entering composition, not on every
    // recomposition.
    val pageType = PageType.OrderConfirmationPage()
    FirebaseTracker.logScreenView(pageType)
  }

  // Log the purchase only once per screen
  LaunchedEffect(order) {
    // Keyed on order, so this runs again whenever a new order value arrives. Example: order is
    // null at first, so nothing is logged; once it loads the effect runs again, logs and sets
    // hasLogged; a later refreshed order runs it a third time but is skipped.
    val valueAlreadyCalled = hasLogged
    if(order !== null && !valueAlreadyCalled.value && orderConfirmationUiState.order?.order !== null){
      val event =
        OrderConfirmationTrackingEvent(
          orderConfirmationUiState.order?.order!!
        )

      FirebaseTracker.logEvent(event)
      // When totalPrice or its value is null, only the Adjust purchase is skipped; the Firebase
      // event is already sent and hasLogged is still set.
      val price = orderConfirmationUiState.order?.order?.totalPrice?.value;
      if (price !== null){
        AdjustTracker.trackPurchase(price.toDouble())
      }
      hasLogged.value = true;
    }
  }

  // Outer Box that stacks the Scaffold, the loading overlay, the recap sheet and the animation in
  // declaration order.
  Box(modifier = modifier.fillMaxSize()) {
    Scaffold(
      modifier = Modifier.fillMaxSize(),
      topBar = {
        OrderConfirmationToolbarComposable(
          modifier = Modifier.fillMaxWidth(),
          name = orderConfirmationUiState.order?.userName ?: "",
          onClose = onClose,
        )
      },
    ) { innerPadding ->
      ConstraintLayout(modifier = Modifier.fillMaxSize().padding(innerPadding)) {
        // The list's bottom is linked to the button's top, so the list always ends above the
        // pinned close button instead of scrolling under it.
        val (listRef, buttonRef) = createRefs()
        // Disables the overscroll effect on the list
        CompositionLocalProvider(LocalOverscrollConfiguration provides null) {
          LazyColumn(
            modifier = Modifier.constrainAs(listRef) {
              top.linkTo(parent.top)
              start.linkTo(parent.start)
              end.linkTo(parent.end)
              bottom.linkTo(buttonRef.top)
              // fillToConstraints makes the list take exactly the height between the parent top
              // and the button, which lets it scroll inside that space.
              height = Dimension.fillToConstraints
              width = Dimension.fillToConstraints
            },
          ) {
            item { Spacer(modifier = Modifier.height(16.dp)) }
            item {
              OrderStatusTimeline(
                modifier = Modifier,
                steps = orderConfirmationUiState.statusSteps ?: emptyList(),
              )
            }
            item { Spacer(modifier = Modifier.height(16.dp)) }
            // A null step list renders no step rows, but the timeline, service card and banners
            // still show.
            val steps = orderConfirmationUiState.orderSteps ?: emptyList()
            itemsIndexed(steps) { index, step ->
              OrderStepItem(
                modifier = Modifier.padding(start = 16.dp, end = 16.dp).fillMaxWidth(),
                showStepNumber = (orderConfirmationUiState.orderSteps?.size ?: 0) > 1,
                isSelected = step.isSelected,
                step = step,
                onProductsClick = {
                  newsletterUnderVisible = true
                  selectedIndex = index
                },
                onExpandClick = { selectedIndex = index },
                onCollapseClick = { selectedIndex = index },
                onShopClick = {
                  step.shopId?.let { onShopIdClick(it) }
                },
              )
            }
            item { Spacer(modifier = Modifier.height(16.dp)) }
            item {
              CustomerServiceCard(
                modifier = Modifier.padding(start = 16.dp, top = 24.dp, end = 16.dp).fillMaxWidth(),
                onClick = { onOpenCustomerService() },
              )
            }
            // Both default to 0 when the order is missing, so a member sees a title with 0
            // benefits and 0 points rather than no banner.
            val benefitCount = orderConfirmationUiState.order?.benefitCount ?: 0
            val earnedPoints = orderConfirmationUiState.order?.earnedPoints ?: 0
            // Members get the benefits banner, non-members the join banner; the choice also
            // decides which MembershipSection the button sends.
            if (orderConfirmationUiState.isMember) {
              item {
                MembershipBanner(
                  modifier = Modifier.padding(start = 8.dp, top = 16.dp, end = 8.dp),
                  label = stringResource(R.string.membership_banner_label),
                  title = stringResource(R.string.membership_benefits_title, benefitCount),
                  description = buildAnnotatedString {
                    append(stringResource(R.string.membership_benefits_description))
                    append(" ")
                    withStyle(SpanStyle(fontWeight = FontWeight.Bold)) {
                      append(earnedPoints.toString())
                      append(" ")
                      append(stringResource(R.string.points))
                    }
                  },
                  buttonText = stringResource(R.string.membership_benefits_button),
                  imageWidth = 154.dp,
                  imageEndPadding = 16.dp,
                  imageHeight = 120.dp,
                  image = painterResource(R.drawable.membership_banner),
                  onButtonClick = { onBannerButtonClick(MembershipSection.BENEFITS) },
                )
              }
            } else {
              item {
                MembershipBanner(
                  modifier = Modifier.padding(start = 8.dp, top = 16.dp, end = 8.dp),
                  label = stringResource(R.string.membership_banner_label),
                  title = stringResource(R.string.membership_join_title),
                  description = buildAnnotatedString {
                    append(stringResource(R.string.membership_join_description))
                  },
                  buttonText = stringResource(R.string.membership_join_button),
                  imageWidth = 154.dp,
                  imageEndPadding = 16.dp,
                  imageHeight = 120.dp,
                  image = painterResource(R.drawable.membership_banner),
                  onButtonClick = { onBannerButtonClick(MembershipSection.BECOME_MEMBER) },
                )
              }
            }
            // Shown only to users not yet subscribed; its loading flag is fixed at false, unlike
            // the member newsletter banner below.
            if (!orderConfirmationUiState.isNewsletterSubscribed) {
              item {
                MembershipBanner(
                  modifier = Modifier.padding(start = 8.dp, top = 16.dp, end = 8.dp),
                  label = stringResource(R.string.newsletter_banner_label),
                  title = stringResource(R.string.newsletter_banner_title),
                  description = buildAnnotatedString {
                    append(stringResource(R.string.newsletter_banner_description))
                  },
                  buttonText = stringResource(R.string.subscribe_button),
                  backgroundColor = KVColors.bannerBackground,
                  imageStartPadding = 24.dp,
                  imageWidth = 144.dp,
                  minHeight = 180.dp,
                  imageHeight = 100.dp,
                  image = painterResource(R.drawable.newsletter_banner),
                  isLoading = false,
                  onButtonClick = { onBannerButtonClick(MembershipSection.NEWSLETTER) },
                )
              }
            }
            // Independent of the banners above, so it can appear together with the newsletter
            // banner; it passes no label.
            if (orderConfirmationUiState.showMemberNewsletterBanner) {
              item {
                MembershipBanner(
                  modifier = Modifier.padding(start = 8.dp, top = 8.dp, end = 8.dp),
                  title = stringResource(R.string.member_newsletter_banner_title),
                  description = buildAnnotatedString {
                    append(stringResource(R.string.member_newsletter_banner_description))
                  },
                  buttonText = stringResource(R.string.subscribe_button),
                  imageWidth = 144.dp,
                  minHeight = 150.dp,
                  imageEndPadding = 16.dp,
                  imageHeight = 100.dp,
                  image = painterResource(R.drawable.member_newsletter_banner),
                  isLoading = orderConfirmationUiState.isMemberNewsletterLoading,
                  onButtonClick = { onBannerButtonClick(MembershipSection.MEMBER_NEWSLETTER) },
                )
              }
            }
            // Two spacers give 32dp of empty space after the last banner.
            item { Spacer(modifier = Modifier.height(16.dp)) }
            item { Spacer(modifier = Modifier.height(16.dp)) }
          }
        }
        // Pinned to the parent's bottom with full width; the shadow separates it from list content
        // scrolling above it.
        Box(
          modifier = Modifier
            .shadow(elevation = 8.dp, spotColor = Color.Gray)
            .constrainAs(buttonRef) {
              start.linkTo(parent.start)
              end.linkTo(parent.end)
              bottom.linkTo(parent.bottom)
              width = Dimension.fillToConstraints
            },
        ) {
          KVButton(
            text = stringResource(R.string.order_confirmation_close),
            textStyle = TextStyle(
              color = KVColors.buttonText,
              fontSize = 21.sp,
              fontWeight = FontWeight(700),
              fontFamily = KVFonts.fontFamily,
              lineHeight = 24.sp,
            ),
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 16.dp),
            containerColor = KVColors.buttonBackground,
            borderColor = KVColors.buttonBorder,
            onClick = onClose,
          )
        }
      }
    }

    // Loading indicator
    if (orderConfirmationUiState.isLoading) {
      // A half-transparent surface over the whole Scaffold; sheets and the animation declared
      // later still draw above it.
      Box(
        modifier = Modifier.fillMaxSize().background(KVColors.surface.copy(alpha = 0.5f)),
        contentAlignment = Alignment.Center,
      ) {
        KVLoading()
      }
    }

    // Dismissing resets both flags, so the next product click starts again from its own step
    // index.
    if (newsletterUnderVisible) {
      KVModalBottomSheet(
        containerColor = KVColors.surface,
        onDismissRequest = {
          newsletterUnderVisible = false
          selectedIndex = null
        },
      ) { sheetModifier, _ ->
        val steps = orderConfirmationUiState.orderSteps ?: emptyList()
        // getOrNull keeps an index outside the list from throwing: it gives a null step, no step
        // products and an empty subtitle. A null index reads step 0.
        val step = steps.getOrNull(selectedIndex ?: 0)
        var products = step?.entries?.map { it.toProductUiModel() } ?: emptyList()
        // The count comes from the step's entries. Three entries pick the plural string with 3;
        // one entry or none pick the singular string.
        val productCount = (step?.entries?.map { it.toProductUiModel() } ?: emptyList()).size
        // Step titles count from one, so index 0 shows step 1; with no selected index the title is
        // null.
        val title = selectedIndex?.let { stringResource(R.string.order_step_title, it + 1) }
        val subtitle = step?.title ?: ""
        val productCountText = if (productCount > 1) {
          stringResource(R.string.order_recap_products, productCount)
        } else {
          stringResource(R.string.order_recap_product, productCount)
        }
        // Without a selected step the whole order is shown
        if (selectedIndex == null) {
          products = orderConfirmationUiState.order?.order?.entries?.map { it.toProductUiModel() } ?: emptyList()
        }
        OrderRecapContent(
          modifier = sheetModifier,
          title = title,
          subtitle = subtitle,
          productCountText = productCountText,
          products = products,
        )
      }
    }

    // Declared last, so the animation covers the whole screen. On completion it removes itself and
    // then tells the hosting MainTabActivity.
    if(showModalBottomSheet.value) {
      OrderConfirmationAnimation(
        onComplete = {
          showModalBottomSheet.value = false;
          (activity as? MainTabActivity)?.onOrderConfirmationAnimationCompleted()
        }
      )
    }
  }
}

/**
 * Plays the order_confirmation Lottie resource at full size through KVLottie. fillMaxSize is added
 * after the caller's modifier, and onComplete is passed on unchanged.
 */
@Composable
fun OrderConfirmationAnimation(
  modifier: Modifier = Modifier,
  onComplete: () -> Unit,
) {
  KVLottie(
    modifier = modifier.fillMaxSize(),
    animationRes = R.raw.order_confirmation,
    onComplete = onComplete,
  )
}
