/*
 * Builds the navigation actions for this graph. Each companion factory wraps its parameters in a
 * private data class: actionId picks the graph action, and the arguments getter packs the values
 * into a Bundle under fixed keys. Callers only see NavDirections, so these key strings must match
 * what each destination reads. Because they are data classes, two directions with the same
 * arguments are equal.
 */
package navigation

import android.os.Bundle
import androidx.navigation.NavDirections

/**
 * The constructor is private, so the class is never instantiated and only the companion factories
 * are used.
 */
class NavigationDirections private constructor() {
  public companion object {
    public fun actionToFolders(openPtlp: Boolean = false, selectedTab: String? = null):
        NavDirections = ActionToFolders(openPtlp, selectedTab)

    public fun actionToPdfViewer(uri: String, cookieUrl: String?): NavDirections =
        ActionToPdfViewer(uri, cookieUrl)

    public fun actionToRegistration(showPasswordResetConfirmation: Boolean = false): NavDirections =
        ActionToRegistration(showPasswordResetConfirmation)

    /**
     * toLogin and actionToRegistration write the same key but trigger different actions.
     */
    public fun toLogin(showPasswordResetConfirmation: Boolean = false): NavDirections =
        ToLogin(showPasswordResetConfirmation)

    public fun toWebView(url: String, cookieUrl: String?): NavDirections = ToWebView(url, cookieUrl)

    /**
     * toOverview and actionToFolders build identical bundles and differ only in actionId.
     */
    public fun toOverview(openPtlp: Boolean = false, selectedTab: String? = null): NavDirections =
        ToOverview(openPtlp, selectedTab)
  }

  private data class ToLogin(
    val showPasswordResetConfirmation: Boolean = false,
  ) : NavDirections {
    public override val actionId: Int = R.id.actionToLogin

    public override val arguments: Bundle
      get() {
        // A new Bundle is built on every read, so changes the receiver makes to it never reach
        // this direction object.
        val result = Bundle()
        result.putBoolean("showPasswordResetConfirmation", this.showPasswordResetConfirmation)
        return result
      }
  }

  /**
   * "URL" is the key WebFragment reads the page from.
   */
  private data class ToWebView(
    val url: String,
    val cookieUrl: String?,
  ) : NavDirections {
    public override val actionId: Int = R.id.actionToWebView

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("URL", this.url)
        // cookieUrl may be null; putString still writes the key with a null value instead of
        // leaving it out.
        result.putString("cookieUrl", this.cookieUrl)
        return result
      }
  }

  private data class ToOverview(
    val openPtlp: Boolean = false,
    val selectedTab: String? = null,
  ) : NavDirections {
    public override val actionId: Int = R.id.actionToOverview

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        // Both keys are always written, selectedTab possibly as null, so the destination never has
        // to fall back on a missing key.
        result.putBoolean("openPtlp", this.openPtlp)
        result.putString("selectedTab", this.selectedTab)
        return result
      }
  }

  private data class ActionToFolders(
    val openPtlp: Boolean = false,
    val selectedTab: String? = null,
  ) : NavDirections {
    public override val actionId: Int = R.id.actionToFolders

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putBoolean("openPtlp", this.openPtlp)
        result.putString("selectedTab", this.selectedTab)
        return result
      }
  }

  private data class ActionToPdfViewer(
    val uri: String,
    val cookieUrl: String?,
  ) : NavDirections {
    public override val actionId: Int = R.id.actionToPdfViewer

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        // Key spelling differs between destinations ("uri" here, "URL" for the web view) and has
        // to stay in step with each receiving screen.
        result.putString("uri", this.uri)
        result.putString("cookieUrl", this.cookieUrl)
        return result
      }
  }

  private data class ActionToRegistration(
    val showPasswordResetConfirmation: Boolean = false,
  ) : NavDirections {
    public override val actionId: Int = R.id.actionToRegistration

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putBoolean("showPasswordResetConfirmation", this.showPasswordResetConfirmation)
        return result
      }
  }
}
