/*
 * Renders one row of a product listing page inside a lazy list, taking the row's list of product
 * UI states by index. When any element has a top or mid banner display type, the row's first
 * element is drawn as a short or tall banner. Otherwise the elements become equal-width product
 * cells, with spacers for empty columns. Each cell reports its rank to the header state when its
 * visibility changes and forwards tap, detail, track, flag and add events to the constructor
 * callbacks.
 */
package app.ui.plp

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.product.ProductUiState
import banner.bannerItem
import borders.roundedBorder
import com.gartetra.asw.consumer2.network.model.product.Product
import com.gartetra.asw.consumer2.network.network.controller.GenericController
import ui.gandalf.composable.VisibleEffect
import kotlinx.coroutines.CoroutineScope
import paging.PagedItems
import app.compose.support.trackVisibility

class CarouselItemContent(
	private val items: List<List<ProductUiState>>,
	private val listState: PagedItems,
	private val onTextClick: (link: String?) -> Unit,
	private val onBannerAction: (criteoBeacon: ProductUiState, position: Int) -> Unit,
	private val headerState: ProductListHeaderUiState,
	private val uiState: ProductListUiState,
	private val screenContext: z0.A_2,
	private val onItemSelectedAction: (item: Product) -> Unit,
	private val onAddAction: () -> Unit,
	private val scope: CoroutineScope,
	private val onTapAction: (item: Product?, rank: Int) -> Unit,
	private val controller: GenericController,
	private val onDetailAction: (generatedUrl: String?) -> Unit,
	private val onTrackAction: (item: ProductUiState, product: Product?, rank: Int) -> Unit,
	private val onFlagAction: (item: Product?) -> Unit
) {
	@Composable
	operator fun invoke(itemScope: LazyItemScope, index: Int) {
		// Indexing throws when index is outside items, so callers must pass a valid row index.
		val item: List<ProductUiState> = items[index]

		// Touches every position of this row; failures are ignored so the row still renders
		for (i in 0 until item.size) {
			try {
				// For example, row 3 with 2 elements requests positions 6 and 7, computed from
				// this row's own size.
				listState.get(item.size * index + i)
			} catch (e: Throwable) {
			}
		}

		Column(Modifier.fillMaxWidth()) {
			// Only the type check scans every element; the banner drawn is always the first
			// element, so indexOf passes position 0.
			if (item.any { it.displayType() == ListItemType.TOP_BANNER }) {
				val topBanner = item.firstOrNull()
				if (topBanner != null) {
					// The app-specific URL is preferred over the general one, and the mobile image
					// over the generic background.
					val redirectUrl = topBanner.rendering()?.redirectUrlApp ?: topBanner.rendering()?.redirectUrl

					Spacer(Modifier.height(16.dp))

					// The click lambda is remembered with onTextClick and redirectUrl as keys, so
					// it is rebuilt only when either changes.
					bannerItem(
						Modifier
						.fillMaxWidth()
						.height(50.dp),
						redirectUrl,
						topBanner.rendering()?.mobileBackgroundImage ?: topBanner.rendering()?.backgroundImage,
						item.indexOf(topBanner),
						topBanner.beacon(),
						remember(onTextClick, redirectUrl) {
							{ onTextClick(redirectUrl) }
						},
						onBannerAction
					)

					Spacer(Modifier.height(16.dp))
				}
			} else {
				// Same path as the top banner, but 250 dp tall with 24 dp above.
				if (item.any { it.displayType() == ListItemType.MID_BANNER }) {
					val midBanner = item.firstOrNull()
					if (midBanner != null) {
						val redirectUrl = midBanner.rendering()?.redirectUrlApp ?: midBanner.rendering()?.redirectUrl
						Spacer(Modifier.height(24.dp))

						bannerItem(
							Modifier
							.fillMaxWidth()
							.height(250.dp),
							redirectUrl,
							midBanner.rendering()?.mobileBackgroundImage ?: midBanner.rendering()?.backgroundImage,
							item.indexOf(midBanner),
							midBanner.beacon(),
							remember(onTextClick, redirectUrl) {
								{ onTextClick(redirectUrl) }
							},
							onBannerAction
						)

						Spacer(Modifier.height(16.dp))
					}
				} else {
					// IntrinsicSize.Max makes the row as tall as its tallest cell so weighted
					// cells line up; only row 0 gets the rounded grey border.
					Row(
						Modifier
						.fillMaxWidth()
						.height(IntrinsicSize.Max)
						.then(
							if (index == 0) {
								Modifier.roundedBorder(1.dp, Color(0xFFDBDBDB), 4.dp)
							} else {
								Modifier
							}
						),
						Arrangement.SpaceEvenly
					) {
						item.forEachIndexed { position, rowItem ->
							val product: Product? = rowItem.product()
							// Rank uses the grid's row count, not this row's size: with 2 per row,
							// row 3 position 1 gives rank 7.
							val rank = headerState.gridSpan().itemRowCount() * index + position
							// This per-cell flag starts false and is set by the visibility
							// tracker; VisibleEffect reads it to report the product as shown.
							var isVisible by remember {
								mutableStateOf(false)
							}

							VisibleEffect(isVisible) {
								headerState.onProductShown(rowItem, product, rank)
							}

							// Remembered without keys, so trackVisibility gets the same lambda on
							// every recomposition.
							val onVisibilityChanged: (Boolean) -> Unit = remember {
								{ visible: Boolean -> isVisible = visible }
							}

							productCell(
								Modifier
								.weight(1f)
								.trackVisibility(50, onVisibilityChanged = onVisibilityChanged),
								rowItem,
								uiState.enableMultiplePromos,
								screenContext.b(),
								headerState.gridSpan(),
								rowItem.beacon(),
								{ onTapAction(product, rank) },
								{ generatedUrl: String? -> onDetailAction(generatedUrl) },
								onItemSelectedAction,
								{ onTrackAction(rowItem, product, rank) },
								onBannerAction,
								onAddAction,
								{ onFlagAction(product) },
								onTextClick
							)
						}

						// Fills the remaining columns of an incomplete row
						repeat(
							headerState.gridSpan().itemRowCount() - item.size
						) {
							// With 3 columns and 1 item, two weighted spacers keep the cell at
							// one-third width; a negative count makes repeat run zero times.
							Spacer(Modifier.weight(1f))
						}
					}
				}
			}
		}
	}
}
