/*
 * Reads typed values from KVApp's config store and builds strings from them. Image paths are made
 * absolute with a configured base whose {lang} placeholder is filled in, HTML is reduced to plain
 * text, and links are checked against a configured list of payment return URLs. getBooleanConfig
 * and getConfigString give false or an empty string when the key is null or the stored value has
 * another type. isPaymentReturnLink parses a string and hands the Uri to isPaymentReturnUri.
 */
package nl.brisavio.customer.app.core

import android.content.Context
import android.net.Uri
import android.os.Build
import android.text.Html
import android.text.TextUtils
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import config.ConfigKey
import org.jsoup.Jsoup as StringTrimmer
import org.jsoup.safety.Safelist as TrimRules

object KVUtils {

    @JvmStatic
    fun getBooleanConfig(context: Context?, configKey: ConfigKey?): Boolean {
        // A null context or key gives false without reading the config.
        if (context == null || configKey == null) return false
        return try {
            // A stored null gives false; a value of another type makes the cast throw, and the
            // catch turns that into false as well.
            KVApp.getConfigValue(context, configKey) as Boolean? ?: false
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
    }

    @JvmStatic
    fun buildImageUrl(context: Context?, imageUrl: String?): String? {
        // Values starting with "http", which includes "https", are returned unchanged; the match
        // is case-sensitive.
        if (imageUrl != null && imageUrl.startsWith("http", false)) {
            return imageUrl // no need for adjustments
        } else if (imageUrl != null && !imageUrl.isBlank() && context != null) {
            var baseUrl = getConfigString(context, ConfigKey.BaseUrlImages)
            // With base "X/{lang}/", image "a.png" and language "nl", the result is "X/nl/a.png".
            if (TextUtils.isEmpty(baseUrl).not()) {
                // fill in the {lang} placeholder
                baseUrl = baseUrl?.replace("{lang}", getCountryCode())
            }
            // No separator is added, and an empty base leaves imageUrl unchanged.
            return "$baseUrl$imageUrl"
        }
        return null
    }

    @JvmStatic
    fun getConfigString(context: Context?, configKey: ConfigKey?): String? {
        // The as? cast turns a null or non-String value into ""; context is passed on without a
        // null check.
        return if (configKey == null) ""
        else KVApp.getConfigValue(context, configKey) as? String ?: ""
    }

    @JvmStatic
    fun getUserAgent() = "Brisavio/5.4.1 ANDROID/${Build.VERSION.RELEASE}"

    @JvmStatic
    fun htmlToText(string: String?): String {
        if (string == null || string.isEmpty()) return ""
        try {
            // Jsoup first drops tags outside the basic list, then Html.fromHtml renders the rest
            // and toString discards styling; if either step throws, the raw input is returned.
            return Html.fromHtml(StringTrimmer.clean(string, TrimRules.basic())).toString()
        } catch (e: Exception) {
            return string
        }
    }

    /**
     * Each time RecyclerView checks layout params, the item width is overwritten, so 4 items over
     * a width of 1000 px get 250 each, with the integer-division remainder lost. numItems of zero
     * or less leaves widths as they are.
     */
    fun getQuickLinkBoxedCarouselLayoutManager(context: Context, numItems: Int) =
        object : LinearLayoutManager(context) {
            // divide the available width evenly over numItems items
            override fun checkLayoutParams(layoutParams: RecyclerView.LayoutParams): Boolean {
                if (numItems > 0) {
                    layoutParams.width = width / numItems
                }
                return true
            }
        }.apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }

    /**
     * A match needs a case-insensitive equal path and exactly equal scheme and host; query and
     * port are ignored. Any null part of the Uri, a missing list or a null part of a configured
     * URL counts as no match.
     */
    fun isPaymentReturnUri(context: Context, uri: Uri?): Boolean {
        if (uri == null) return false
        return uri.path?.let { uriPath ->
            uri.scheme?.let { uriScheme ->
                uri.host?.let { uriHost ->
                    val urls = KVApp.getConfigValue(
                        context,
                        ConfigKey.PaymentReturnUrls
                    ) as List<String>?
                    urls?.firstOrNull {
                        val urlUri = Uri.parse(it)
                        urlUri.path?.let { urlPath ->
                            urlUri.scheme?.let { urlScheme ->
                                urlUri.host?.let { urlHost ->
                                    // compare
                                    uriPath.equals(urlPath, ignoreCase = true)
                                            && (uriScheme == urlScheme)
                                            && uriHost == urlHost
                                }
                            }
                        } ?: false
                    } != null
                } ?: false
            } ?: false
        } ?: false
    }

    // Returns whether the link matches one of the configured payment return URLs
    fun isPaymentReturnLink(context: Context, link: String?): Boolean {
        if (link == null) return false
        return try {
            // A parse error gives false.
            isPaymentReturnUri(context, Uri.parse(link))
        } catch (e: Exception) {
            // ignore, just say false
            false
        }
    }


}
