/*
 * Shows product list filters in a bottom sheet with two in-sheet pages: a list of all facets, and
 * a detail page for one facet. On the list page, each facet is either an inline group that can
 * expand to show its values or a row that opens the detail page, where a search field can narrow
 * the values. Every selection, reset and submit goes up through the callbacks. The sheet itself
 * keeps only which groups are expanded and the current search result; it reads everything else
 * from filtersUiState. The apply button sits outside the navigation host, so it shows on both
 * pages.
 */
package app.compose.singletons

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import app.R
import app.analytics.FirebaseTracker
import app.delivery.GroupOption
import app.ui.common.KVButton as FilledButton
import androidx.compose.material3.HorizontalDivider
import app.ui.common.KVBottomSheet
import app.ui.common.KVButtonPrimary
import app.ui.common.KVCheckboxGroup
import app.ui.common.KVRadioGroup
import app.ui.common.SearchBar
import app.compose.support.clickableItem
import ui.theme.IconSets
import ui.theme.ColorPalette.accentText
import ui.theme.ColorPalette.brandColor as brandAccent
import ui.theme.ColorPalette.background as primaryBackground
import ui.theme.ColorPalette.buttonTextPrimary as primaryButtonText
import ui.theme.ColorPalette.primaryText
import ui.theme.ColorPalette.getColorRadioSelected as radioSelected
import ui.theme.ColorPalette.getColorRadioUnselected as radioUnselected
import ui.theme.ColorPalette.secondaryBackground
import ui.theme.ColorPalette.secondaryText
import nl.brisavio.customer.utils.rememberMutableStateListOf
import com.gartetra.asw.consumer2.network.model.product.Facet
import com.gartetra.asw.consumer2.network.model.product.Value
import filter.events.FilterItemListToggleEvent
import filter.events.FilterItemSearchEvent
import plp.filter.ProductFiltersUiState

@OptIn(ExperimentalFoundationApi::class, ExperimentalMaterial3Api::class)
@Composable
public fun ProductListFilterSheet(
  filtersUiState: ProductFiltersUiState,
  onSelectFilter: (Facet?) -> Unit,
  onResetFilter: (Facet) -> Unit,
  onResetFilters: () -> Unit,
  onToggleFilterValue: (Value, Facet) -> Unit,
  onSubmitFilters: () -> Unit,
  onDismiss: () -> Unit,
) {
  // Remembered so the page stack survives recomposition; it is local to this sheet, so each new
  // sheet starts on the "filters" page.
  val navController = rememberNavController()
  // Back navigation is only offered while a facet's detail page is shown
  val onBack: (() -> Unit)? = if (filtersUiState.detailFacet != null) {
    {
      // Clearing the selected facet before popping makes detailFacet null, so onBack turns null
      // again once the list page is back.
      onSelectFilter(null)
      navController.popBackStack()
    }
  } else {
    // With no facet open, the sheet gets no back action, and dismissal goes only through
    // onDismissRequest.
    null
  }

  // The content lambda gets a modifier and a nullable hideSheet action; the submit button uses
  // that action to close the sheet after applying.
  KVBottomSheet(
    icon = painterResource(R.drawable.close_24),
    containerColor = secondaryBackground(),
    skipPartiallyExpanded = true,
    cornerRadius = 0.dp,
    showDragHandle = true,
    onBack = onBack,
    onDismissRequest = onDismiss,
  ) { modifier, hideSheet ->
    Column(
      modifier = modifier
        .fillMaxWidth()
        .background(primaryBackground()),
      verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
      // weight(1f) gives the pages all the height the button does not use, so the button stays
      // pinned below the scrolling list.
      NavHost(
        navController = navController,
        startDestination = "filters",
        modifier = Modifier.weight(1f),
      ) {
        composable("filters") {
          // Seeded from the UI state, but later expand and collapse changes stay local and are not
          // reported back through any callback.
          val expandedFiltersIndexes = rememberMutableStateListOf(filtersUiState.expandedFiltersIndexes)
          LazyColumn(
            modifier = Modifier
              .fillMaxWidth(),
          ) {
            // The header paints its own background, so list rows scroll under it without showing
            // through.
            stickyHeader {
              FiltersHeader(
                title = stringResource(R.string.filter_sheet_header),
                showReset = filtersUiState.showResetAllButton,
                onReset = onResetFilters,
              )
            }
            items(filtersUiState.filters.size) { index ->
              val filterState = filtersUiState.filters[index]
              val facet = filterState.facet
              // showDetails picks the case: a facet with details opens its own page, and any other
              // facet expands inline.
              if (filterState.showDetails) {
                DetailedFacet(
                  modifier = Modifier
                    .fillMaxWidth()
                    .clickableItem {
                      // The facet is selected before navigating, because the detail page renders
                      // nothing while detailFacet is null.
                      onSelectFilter(facet)
                      navController.navigate("filter_details")
                    }
                    .padding(16.dp),
                  name = facet.name,
                  breadcrumbsString = filterState.breadcrumbsString,
                )
              } else {
                // onClick flips membership in one step: remove returns true only if the index was
                // present, so its negation is the new expanded state. For example, with index 2
                // absent, remove gives false, expanded becomes true and 2 is added. The tracker
                // event then records that new state.
                ExpandableFacet(
                  name = facet.name,
                  code = facet.code,
                  values = facet.values,
                  multiSelect = facet.multiSelect == true,
                  expanded = expandedFiltersIndexes.contains(index),
                  onToggle = { value ->
                    onToggleFilterValue(value, facet)
                  },
                  onClick = {
                    val expanded = expandedFiltersIndexes.remove(index).not()
                    if (expanded) expandedFiltersIndexes.add(index)

                    FirebaseTracker.logEvent(
                      FilterItemListToggleEvent(
                        groupName = facet.name ?: "",
                        isExpanding = expanded
                      )
                    )

                  }
                )
              }
              // A divider follows every facet, whichever of the two forms it used.
              HorizontalDivider()
            }
          }
        }
        composable("filter_details") {
          // Read from the state on each recomposition, so this page shows whichever facet
          // onSelectFilter last chose.
          val facet = filtersUiState.detailFacet
          if (facet != null) {
            // Keyed on facet.values, so a new value list from the state rebuilds this list and
            // drops any earlier search narrowing.
            val filteredValues = remember(facet.values) {
              mutableStateListOf(*(facet.values ?: emptyList()).toTypedArray())
            }
            LazyColumn {
              stickyHeader {
                FiltersHeader(
                  title = facet.name ?: "",
                  showReset = filtersUiState.showResetDetailsButton,
                  onReset = {
                    filtersUiState.detailFacet?.let { onResetFilter(it) }
                  },
                )
              }

              // Only facets that mark themselves searchable get a search field; the others list
              // all their values.
              if (facet.searchableFacet == true) {
                item {
                  SearchBar(
                    modifier = Modifier
                      .fillMaxWidth()
                      .padding(horizontal = 16.dp),
                    singleLine = true,
                    autoFocus = false,
                    onTextChanged = { searched ->
                      val matchingValues = if (searched.isBlank()) {
                        // Blank or whitespace-only input restores the full list.
                        facet.values ?: emptyList()
                      } else {
                        // The match is a case-insensitive substring on the name, so "re" keeps
                        // "Red" and "Green". A value with a null name never matches. A null value
                        // list gives an empty result.
                        facet.values?.filter {
                          it.name?.contains(searched, ignoreCase = true) ?: false
                        } ?: emptyList()
                      }
                      filteredValues.clear()
                      filteredValues.addAll(matchingValues)
                    },
                  )
                }
              }
              item {
                // It gets the search-backed state list, so every search rewrites it in place and
                // this group recomposes with the narrowed options.
                FilterValues(
                  modifier = Modifier
                    .fillMaxWidth(),
                  code = facet.code,
                  values = filteredValues,
                  multiSelect = facet.multiSelect == true,
                  onSelect = { value ->
                    onToggleFilterValue(value, facet)
                    FirebaseTracker.logEvent(
                      FilterItemSearchEvent(
                        groupName = facet.name ?: "",
                        itemName = value.name ?: ""
                      )
                    )
                  },
                )
              }
            }
          }
        }
      }
      // The button stays disabled until a product count is known.
      val isSubmitEnabled = filtersUiState.productsCount != null
      // The count is appended in parentheses with no separator, so a count of 12 adds "(12)". A
      // null count adds nothing.
      val submitText = stringResource(R.string.filter_sheet_apply) +
        (filtersUiState.productsCount?.let { "($it)" } ?: "")
      // Submits first and then asks the sheet to hide. If hideSheet is null, the sheet stays open
      // after submitting.
      FilledButton(
        text = submitText,
        modifier = Modifier
          .fillMaxWidth()
          .padding(top = 32.dp)
          .padding(horizontal = 16.dp),
        textStyle = TextStyle(
          color = primaryButtonText(),
          fontSize = 16.sp,
          fontWeight = FontWeight.Bold,
          fontFamily = IconSets.getDefaultIcons(),
          textAlign = TextAlign.Center,
          lineHeight = 20.sp,
        ),
        enabled = isSubmitEnabled,
        onClick = {
          onSubmitFilters()
          hideSheet?.invoke()
        },
      )
    }
  }
}

/**
 * Title row with an optional reset action, used as the sticky header on both pages. The solid
 * background hides rows that scroll beneath it.
 */
@Composable
private fun FiltersHeader(
  title: String,
  showReset: Boolean,
  onReset: () -> Unit,
) {
  Row(
    modifier = Modifier
      .fillMaxWidth()
      .background(primaryBackground())
      .padding(
        horizontal = 16.dp
      )
      .padding(bottom = 16.dp),
    horizontalArrangement = Arrangement.SpaceBetween,
    verticalAlignment = Alignment.CenterVertically,
  ) {
    Text(
      text = title,
      style = TextStyle(
        color = primaryText(),
        fontSize = 24.sp,
        fontWeight = FontWeight.Bold,
        fontFamily = IconSets.getDefaultIcons(),
        lineHeight = 30.sp,
      ),
    )

    // Reset shows only when the state asks for it: showResetAllButton on the list page and
    // showResetDetailsButton on the detail page.
    if (showReset) {
      KVButtonPrimary(
        text = stringResource(R.string.filter_sheet_reset),
        textStyle = TextStyle(
          color = accentText(),
          fontSize = 16.sp,
          fontWeight = FontWeight.Bold,
          fontFamily = IconSets.getDefaultIcons(),
          lineHeight = 20.sp,
        ),
        backgroundColor = Color.Transparent,
        elevation = 0.dp,
        height = 32.dp,
        horizontalPadding = 8.dp,
        onClick = { onReset() },
      )
    }
  }
}

/**
 * Header row that toggles expansion, followed by an animated block of the facet's values. A facet
 * without a name renders nothing at all.
 */
@Composable
private fun ExpandableFacet(
  modifier: Modifier = Modifier,
  code: String?,
  name: String?,
  values: List<Value>?,
  multiSelect: Boolean,
  expanded: Boolean,
  onClick: () -> Unit,
  onToggle: (Value) -> Unit,
) {
  if (name == null) return

  Column(
    modifier = modifier,
    verticalArrangement = Arrangement.spacedBy(16.dp),
  ) {
    Row(
      modifier = Modifier
        .clickableItem {
          onClick()
        }
        .padding(16.dp),
      horizontalArrangement = Arrangement.spacedBy(16.dp),
      verticalAlignment = Alignment.CenterVertically,
    ) {
      Text(
        modifier = Modifier
          .weight(1f, fill = true),
        text = name,
        style = TextStyle(
          color = primaryText(),
          fontSize = 16.sp,
          fontWeight = FontWeight.Bold,
          fontFamily = IconSets.getDefaultIcons(),
          lineHeight = 20.sp,
        )
      )
      // The chevron points up while expanded and down while collapsed; expansion itself is driven
      // only by the expanded flag from the caller.
      Icon(
        modifier = Modifier
          .size(16.dp),
        painter = painterResource(if (expanded) R.drawable.chevron_up_24 else R.drawable.chevron_down_24),
        contentDescription = null,
        tint = primaryText(),
      )
    }
    // The values grow downward from the top edge and shrink back toward it, so the header row
    // stays in place.
    AnimatedVisibility(
      visible = expanded,
      enter = expandVertically(expandFrom = Alignment.Top),
      exit = shrinkVertically(shrinkTowards = Alignment.Top),
    ) {
      FilterValues(
        code = code,
        values = values,
        multiSelect = multiSelect,
        onSelect = onToggle
      )
    }
  }
}

/**
 * Builds one option per value and shows them as radio buttons or checkboxes, depending on
 * multiSelect. A value with a null count or a null name is dropped. Kept values are labelled "name
 * (count)", so a value named Red with count 4 becomes "Red (4)". For the masterBrandName facet,
 * names containing a fixed brand string get the brand accent colour; all others get no colour.
 */
@Composable
private fun FilterValues(
  modifier: Modifier = Modifier,
  code: String?,
  values: List<Value>?,
  multiSelect : Boolean,
  onSelect: (Value) -> Unit
) {
  val options = values?.mapNotNull { value ->
    if (value.count == null) return@mapNotNull null
    val label = value.name ?: return@mapNotNull null
    val labelWithCount = "$label (${value.count})"
    GroupOption(
      item = value,
      label = labelWithCount,
      color = if (value.name?.contains(
          other = "brisavio",
          ignoreCase = true
        ) == true &&  code == "masterBrandName"
      )
        brandAccent() else {
           null
      }
    )
  }
  // A null value list renders nothing; an empty list still reaches the group with no options.
  if (options == null) return

  // Single select marks only the first value flagged selected; multi-select marks every flagged
  // value, and a null flag counts as unselected.
  if (multiSelect.not()) {
    KVRadioGroup(
      modifier = modifier,
      options = options,
      onSelect = onSelect,
      selectedOption = options.firstOrNull { it.item.selected ?: false },
      enabled = true,
      selectable = true,
      colors = RadioButtonDefaults.colors(
        selectedColor = radioSelected(),
        unselectedColor = radioUnselected(),
      ),
      minItemHeight = 40.dp,
      itemSpacing = 16.dp,
    )
  } else {
    // Only the checkbox group draws options through FacetRenderer, so star ratings and label
    // colours appear only on multi-select facets.
    KVCheckboxGroup(
      modifier = modifier,
      options = options,
      onSelect = onSelect,
      selectedOptions = options.filter { it.item.selected ?: false },
      enabled = true,
      itemSpacing = 16.dp,
      minItemHeight = 40.dp,
    ) { option ->
      FacetRenderer(
        code = code,
        value = option.item,
        label = option.label,
        labelColor = option.color,
      )
    }
  }
}

/**
 * Row that leads to a facet's detail page: the name, an optional one-line summary, and a right
 * chevron. A null name renders nothing.
 */
@Composable
private fun DetailedFacet(
  modifier: Modifier = Modifier,
  name: String?,
  breadcrumbsString: String? = null,
) {
  name ?: return
  Row(
    modifier = modifier,
    horizontalArrangement = Arrangement.spacedBy(16.dp),
    verticalAlignment = Alignment.CenterVertically,
  ) {
    Text(
      name,
      style = TextStyle(
        color = primaryText(),
        fontSize = 16.sp,
        fontWeight = FontWeight.Bold,
        fontFamily = IconSets.getDefaultIcons(),
        lineHeight = 20.sp,
      ),
      modifier = Modifier
        .weight(1f)
    )
    // With weights 1 and 0.5, the name takes two thirds of the free width and the summary one
    // third, cut off with an ellipsis after one line.
    if (breadcrumbsString != null) {
      Text(
        breadcrumbsString,
        style = TextStyle(
          color = secondaryText(),
          fontSize = 16.sp,
          fontWeight = FontWeight.Normal,
          fontFamily = IconSets.getDefaultIcons(),
          lineHeight = 20.sp,
        ),
        modifier = Modifier
          .weight(0.5f),
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
      )
    }
    Icon(
      modifier = Modifier
        .size(16.dp),
      painter = painterResource(R.drawable.chevron_right_24),
      contentDescription = null,
      tint = primaryText(),
    )

  }
}

/**
 * Draws a checkbox option's content. For the ratingRange facet, the value name is read as a star
 * count; every other facet gets the plain label text.
 */
@Composable
private fun FacetRenderer(
  code: String?,
  value: Value,
  label: String,
  labelColor: Color?,
) {
  if (code == "ratingRange"){
    // A name that does not parse as an integer draws nothing for this option; its checkbox still
    // comes from the group.
    val stars = value.name?.toIntOrNull()?: return
    Row(
      verticalAlignment = Alignment.CenterVertically,
      horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
      // For a name of "3", this draws three filled stars, then two outlined ones, then the count
      // in parentheses.
      repeat(stars){
        Image(
          painter = painterResource(R.drawable.star_filled_24),
          contentDescription = null,
          modifier = Modifier
            .size(16.dp)
        )
      }
      // Five stars is the scale. A count above five gives repeat a negative number, which draws no
      // outlined stars.
      repeat(5 - stars){
        Image(
          painter = painterResource(R.drawable.star_24),
          contentDescription = null,
          modifier = Modifier
            .size(16.dp)
        )
      }
      // Only the count is shown here; the label from FilterValues is not used for ratings.
      Text(
        text = "(${value.count})",
        style = TextStyle(
          color = secondaryText(),
          fontSize = 16.sp,
          fontWeight = FontWeight.Normal,
          fontFamily = IconSets.getDefaultIcons(),
          lineHeight = 20.sp
        ),
      )
    }
  } else {
    // Uses the option's colour when one was set, such as the brand accent, and the primary text
    // colour otherwise.
    Text(
      text = label,
      style = TextStyle(
        color = labelColor ?: primaryText(),
        fontSize = 16.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = IconSets.getPrimaryIcons(),
        lineHeight = 20.sp,
        platformStyle = PlatformTextStyle(includeFontPadding = false),
      ),
    )
  }
}
