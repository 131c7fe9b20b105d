/*
 * Navigation directions from the club tab: three actions carry one string argument each and three
 * carry none.
 */
package nl.brisavio.customer.app.ui.lantavik

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import nl.brisavio.customer.R

/**
 * Navigation actions from the club tab (actions of kv_club_entry in nav_graph_main).
 */
class LantaVikFragmentDirections private constructor() {
  public companion object {
    /**
     * The id is stored under the argument name "cmsItemId"; the other argument-carrying actions
     * store their values under their own names in the same way.
     */
    public fun actionToPersonalOffers(cmsItemId: String): NavDirections =
        WithArgument(R.id.action_to_personal_offers, "cmsItemId", cmsItemId)

    public fun actionToBannerDetail(cmsItemId: String): NavDirections =
        WithArgument(R.id.action_to_banner_detail, "cmsItemId", cmsItemId)

    public fun actionToCmsItem(urlLink: String): NavDirections =
        WithArgument(R.id.action_to_cms_item, "urlLink", urlLink)

    public fun actionToExtraKorting(): NavDirections = ActionOnlyNavDirections(R.id.action_to_extra_korting)

    public fun actionToBabyvoordeel(): NavDirections = ActionOnlyNavDirections(R.id.action_to_babyvoordeel)

    public fun actionToPrivacyPolicy(): NavDirections = ActionOnlyNavDirections(R.id.action_to_privacy_policy)
  }

  /**
   * A private holder for an action id plus a single named string argument.
   */
  private data class WithArgument(
    override val actionId: Int,
    val name: String,
    val value: String,
  ) : NavDirections {
    /**
     * Builds a new Bundle on every read, holding just that one string.
     */
    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString(name, value)
        return result
      }
  }
}
