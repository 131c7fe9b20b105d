/*
 * Turns URLs into in-app navigation. openUrl normalizes a URL, sends blocked ones to an external
 * browser, and then tries handleUri, which maps the URL through resolveUrlAction to a NavTarget
 * and calls the matching MainTabActivity method. A URL with no route goes on to an engagement
 * page, then to a Gandalf page built from the GenericGandalfPageUrl template, and last to
 * openUriInternal, which picks the in-app web page or the browser by host whitelist. Routing reads
 * remote config through KVApp on every call, and category lookups read the current navigation tree
 * from CategoriesRepository's state flow. The companion object holds the path regexes and
 * stateless URL helpers used by the routing.
 */
package nl.brisavio.customer.app.core

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.widget.Toast
import androidx.core.net.toUri
import com.google.gson.internal.LinkedTreeMap
import com.gartetra.asw.consumer2.network.model.navigation.NavigationCategoryHierarchy
import config.ConfigKey
import config.ScreenTarget
import app.ext.findCategoryByPath
import logging.AppLogger as Logger
import nl.brisavio.customer.R
import nl.brisavio.customer.app.ui.main.MainTabActivity
import nl.brisavio.customer.model.PLPType
import nl.brisavio.customer.utils.ScreenTargetResolver
import app.ui.plp.ProductListParams
import app.repository.CategoriesRepository
import org.jsoup.Jsoup as StringTrimmer

/**
 * The only state is the repository; every other input is read from config at call time, so the
 * same URL can route differently once config changes.
 */
class DeepLinkRouter(
    private val categoriesRepository: CategoriesRepository,
) {
    fun handleUri(
        context: Activity?,
        uri: Uri,
        skipPlpCheck: Boolean,
    ): Boolean {
        // Every route needs MainTabActivity, so any other activity or null returns false, and
        // openUrl then falls through to its remaining handlers.
        val mainActivity = context as? MainTabActivity ?: return false
        val action = resolveUrlAction(uri, skipPlpCheck)
        Logger.log("KVUrlManager", "managed $action")

        if (action != null) {
            // Search comes from the exact AppHomeUrl match and opens home. Pdf passes both the
            // target's uri and the original URI string.
            when (action) {
                is NavTarget.Folders -> mainActivity.openFolders()
                is NavTarget.Search -> mainActivity.openHome()
                is NavTarget.Account -> mainActivity.openAccount()
                is NavTarget.Cart -> mainActivity.openCart()
                is NavTarget.ProductList -> mainActivity.openProductList(action.plpParams)
                is NavTarget.PromotionsList -> mainActivity.openPromotionsList(action.tab)
                is NavTarget.ProductDetails -> mainActivity.openProductDetails(action.productCode)
                is NavTarget.Url -> mainActivity.openWebUrl(action.url)
                is NavTarget.Pdf -> mainActivity.openPdf(action.uri, uri.toString())
            }
        }

        // true tells openUrl that the URL was consumed and no other handler should run.
        return action != null
    }

    fun isBlockedUrl(url: String): Boolean {
        val blockedUrls = KVApp.get().getConfigValue(ConfigKey.URLBlackList) as List<String>?
        return blockedUrls?.any { url.contains(it) } == true ||
            (!url.startsWith("https://") && !url.contains("idea://"))
    }

    fun findNavigationCategory(uri: Uri): NavigationCategoryHierarchy? {
        // A path with a /c/ or /lc/ segment after at least one other segment builds a hierarchy
        // from the code alone, without consulting the repository; for example, /nl/c/123 gives
        // 123. Any other path is looked up in the loaded navigation tree, and the result is null
        // while no tree is loaded.
        matchGroup(uri, CATEGORY_TYPE, CATEGORY_CODE)?.let {
            return NavigationCategoryHierarchy(categoryCode = it)
        }
        val root = categoriesRepository.stateFlow.value.navigation
        return if (root != null) root.findCategoryByPath(uri) else null
    }

    fun resolveUrlAction(uri: Uri, skipPlpCheck: Boolean): NavTarget? {
        // The checks run in a fixed order and the first match wins. A URL matching several rules,
        // such as a category path that also contains a purchased-products path, becomes the
        // earlier target.
        val str = uri.toString()

        // --- PLP ---
        if (!skipPlpCheck) {
            // skipPlpCheck lets a caller bypass the product-list patterns, so the same URL falls
            // through to the later rules.
            resolvePlpRequest(uri)?.let { return NavTarget.ProductList(it) }
        }

        // --- Taxonomy deeplink ---
        val tax = parseTaxonomyDeeplink(str)
        // A non-null result always carries true, so any URL containing the taxonomy base path
        // becomes a promotions list; the tab may be null.
        if (tax != null && tax.first) return NavTarget.PromotionsList(tab = tax.second)

        // --- Product-related ---
        if (isPurchasedProductsInOfferUrl(str)) {
            // In-offer is tested before plain purchased products. Both tests are substring
            // matches, so an in-offer URL that also contains a plain path still gets the in-offer
            // list.
            return NavTarget.ProductList(ProductListParams(plpType = PLPType.PURCHASED_PRODUCTS_IN_OFFER))
        }
        if (isPurchasedProductsUrl(str)) {
            return NavTarget.ProductList(ProductListParams(plpType = PLPType.PURCHASED_PRODUCTS))
        }

        // --- Product details ---
        getCodeFromPath(uri)?.let { return NavTarget.ProductDetails(it) }

        // The .json test ignores case, while the .pdf test below is case-sensitive.
        if (uri.pathSegments.contains("gandalf")) {
            val lastPathSegment = uri.lastPathSegment
            if (lastPathSegment != null && lastPathSegment.endsWith(".json", ignoreCase = true)) {
                return NavTarget.Url(str)
            }
        }
        if (uri.lastPathSegment?.endsWith(".pdf") == true) {
            return NavTarget.Pdf(uri)
        }

        // --- Named routes ---
        val appUrl = KVApp.get().getConfigValue(ConfigKey.AppHomeUrl) as String?
        if (appUrl != null && str == appUrl) {
            // Equality is exact, so a different query string or trailing slash skips this route.
            return NavTarget.Search
        }

        val cartUrl = KVApp.get().getConfigValue(ConfigKey.CartUrl) as String?
        if (cartUrl != null && str == cartUrl) {
            return NavTarget.Cart
        }

        // --- Folder pages ---
        if (isFolderPage(uri)) {
            // Matched only on the exact lowercase last segment, in any position in the path.
            return NavTarget.Folders
        }

        // --- Account ---
        val myKVClub = KVApp.get().getConfigValue(ConfigKey.MyKvClubPaths) as ArrayList<String>?
        if (!myKVClub.isNullOrEmpty() && myKVClub.any { str.contains(it) }) {
            // Any configured club path appearing anywhere in the URL routes to the account.
            return NavTarget.Account
        }

        // These are the same MyKvClubUrl values that appPage uses, here matched as
        // case-insensitive prefixes.
        val myKVClubUrls = KVApp.get().getConfigValue(ConfigKey.MyKvClubUrl) as Map<String, String>?
        if (myKVClubUrls?.values?.any { str.startsWith(it, ignoreCase = true) } == true) {
            return NavTarget.Account
        }

        return null
    }

    /**
     * The order is promotion, category, brand, then search, and each result keeps the filtered
     * query. For example, /nl/b/acme?sort=price&color=red gives BRAND with code acme and query
     * color=red.
     */
    fun resolvePlpRequest(uri: Uri): ProductListParams? {
        resolvePromoCodeFromPath(uri)?.let { categoryCode ->
            return ProductListParams(plpType = PLPType.PROMOTION, promoCode = categoryCode, query = getFilteredQuery(uri))
        }
        findNavigationCategory(uri)?.let { category ->
            return ProductListParams(plpType = PLPType.CATEGORY, category = category, query = getFilteredQuery(uri))
        }
        getBrandCode(uri)?.let { brandCode ->
            return ProductListParams(plpType = PLPType.BRAND, brandCode = brandCode, query = getFilteredQuery(uri))
        }
        // The search text is parsed as HTML by Jsoup and only its text is kept, so tags are
        // dropped and entities are decoded.
        getSearchText(uri)?.let { searchText ->
            return ProductListParams(
                plpType = PLPType.SEARCH,
                searchTerm = StringTrimmer.parse(searchText).text(),
                query = getFilteredQuery(uri),
            )
        }
        return null
    }

    /**
     * Takes the first activity the package manager lists for ACTION_VIEW on the URL with type
     * text/html, and returns null when none is listed.
     */
    fun resolveBrowserComponent(context: Context, url: String): ComponentName? {
        val uri = url.toUri()
        val browserIntent = Intent(Intent.ACTION_VIEW).setDataAndType(uri, "text/html")
        val resolveInfoList = context.packageManager.queryIntentActivities(browserIntent, 0)
        if (resolveInfoList.isNotEmpty()) {
            val info = resolveInfoList[0].activityInfo
            return ComponentName(info.packageName, info.name)
        }
        return null
    }

    /**
     * http and https URLs go straight to openUri. Any other URL uses its last path segment as an
     * identifier for ScreenTargetResolver, and UNSPECIFIED falls back to openUri. A URL with no
     * last segment does nothing.
     */
    fun navigate(
        context: Activity?,
        url: String,
        title: String? = null,
        onNavigate: (ScreenTarget) -> Unit,
    ) {
        context ?: return

        val uri = Uri.parse(url)
        // startsWith("http") covers both http and https.
        if (uri.scheme?.startsWith("http") == true) {
            openUri(context, uri, title)
            return
        }
        uri.lastPathSegment?.let { identifier ->
            val screenTarget = ScreenTargetResolver.resolve(identifier, context)
            when (screenTarget) {
                ScreenTarget.UNSPECIFIED -> openUri(context, uri, title)
                else -> onNavigate(screenTarget)
            }
        }
    }

    fun openUri(
        context: Activity?,
        uri: Uri?,
        title: String? = null,
        skipPlpCheck: Boolean = false,
    ) {
        uri ?: return
        openUrl(context, uri.toString(), title, skipPlpCheck)
    }

    /** A URL of the MyKvClubUrl config whose key names a [deeplink.DeepLinkPage] goes to [onAppPage]; others open as [openUrl]. */
    fun handleUrl(activity: Activity?, url: String?, onAppPage: (deeplink.DeepLinkPage) -> Unit) {
        // The URL is matched once by appPage; only when it names no page does it go through the
        // full openUrl chain.
        val page = appPage(url)
        if (page != null) onAppPage(page) else openUrl(activity, url)
    }

    /** The app page [url] stands for: the key of the MyKvClubUrl entry it starts with, if that names one. */
    @Suppress("UNCHECKED_CAST")
    fun appPage(url: String?): deeplink.DeepLinkPage? {
        // Entries are scanned in map order, and only the first whose value prefixes url is passed
        // to fromKey. If that key names no page, the result is null even when a later entry would
        // match.
        val clubUrls = KVApp.get().getConfigValue(ConfigKey.MyKvClubUrl) as Map<String, String>?
        return clubUrls?.entries?.firstOrNull { url != null && url.startsWith(it.value, ignoreCase = true) }
            ?.let { deeplink.DeepLinkPage.fromKey(it.key) }
    }

    /**
     * The steps run in this order: normalize, blocklist, deep-link routes, engagement, Gandalf,
     * and then the in-app web page or the browser.
     */
    fun openUrl(context: Activity?, inputUrl: String?, title: String? = null, skipPlpCheck: Boolean = false) {
        context ?: return
        // normalizeUrl fills {lang}, prefixes relative paths with the web base URL and appends the
        // mobile-view flag. Blank input returns here.
        val normalized = normalizeUrl(inputUrl)
        if (normalized.isNullOrEmpty()) return
        val uri = Uri.parse(normalized)

        // The blocklist is checked on the normalized URL, so a relative path is judged after it
        // gets its base URL.
        if (isBlockedUrl(normalized)) {
            openInBrowser(context, normalized)
            return
        }

        // Try deep-link routing first (categories, product details, etc.)
        if (handleUri(context, uri, skipPlpCheck)) {
            return
        }

        // An http(s) URL matching any EngagementEnabledUrls pattern opens as an engagement page
        // only inside MainTabActivity, but it returns in every case.
        if (isEngagementUrl(context, uri)) {
            (context as? MainTabActivity)?.openEngagementPage(uri.toString())
            return
        }

        // Any URL with a last segment is offered to Gandalf when the template exists; for example,
        // .../about-us replaces {pageId} with about-us.
        var gandalfHandled = false
        uri.lastPathSegment?.let { pageId ->
            val genericUrlTemplate = KVApp.get().getTreeConfigString(countryCode, ConfigKey.GenericGandalfPageUrl)
            if (genericUrlTemplate != null) {
                val finalUrl = genericUrlTemplate.replace("{pageId}", pageId)
                val mainActivity = context as? MainTabActivity
                if (mainActivity != null) {
                    // The callback falls back to openUriInternal when the Gandalf page reports it
                    // is not handled, so the fallback runs later and asynchronously rather than
                    // below.
                    mainActivity.openGandalfPage(finalUrl) { isHandled ->
                        if (!isHandled) {
                            openUriInternal(context, uri, title)
                        }
                    }
                    // Set as soon as the request is handed off, which stops the direct fallback
                    // below from opening the page twice.
                    gandalfHandled = true
                }
            }
        }

        // Reached when there is no last segment, no template, or no MainTabActivity.
        if (!gandalfHandled) {
            openUriInternal(context, uri, title)
        }
    }

    @Suppress("UNCHECKED_CAST", "UNNECESSARY_SAFE_CALL")
    private fun isEngagementUrl(context: Activity, uri: Uri): Boolean {
        // Only http(s) URLs are tested; other schemes never count as engagement URLs.
        if (uri.scheme?.startsWith("http") != true) return false
        val rules =
            KVApp.getConfigValueFromContext<List<LinkedTreeMap<String, String>>>(context, ConfigKey.EngagementEnabledUrls)
                ?: emptyList()
        // Each rule's pattern is compiled and searched anywhere in the full URL. A rule without a
        // pattern key is skipped, and missing config means no rules.
        return rules.any { rule ->
            val pattern = rule["pattern"] ?: return@any false
            Regex(pattern).containsMatchIn(uri.toString())
        }
    }

    private fun openUriInternal(context: Activity, uri: Uri, title: String?) {
        // http(s) links whose host matches none of the whitelisted base URLs go to the external browser
        val mustOpenInBrowser = if (uri.scheme?.startsWith("http") == true) {
            // The base URL is inserted at the front of the whitelist, so it is always treated as
            // an allowed host.
            val baseUrl = KVApp.get().getConfigValue(ConfigKey.WebViewBaseURL) as String?
            val whiteListedUrls =
                (
                    KVApp.getConfigValueFromContext<List<String>>(context, ConfigKey.WhiteListWebViewBaseURLs)
                        ?.toMutableList() ?: mutableListOf()
                    ).apply {
                    if (baseUrl != null) {
                        add(0, baseUrl)
                    }
                }.toList()
            whiteListedUrls.isNotEmpty() && whiteListedUrls.none { url ->
                val host = url.toUri().host
                host == null || host == uri.host
            }
        } else {
            false
        }
        if (mustOpenInBrowser) {
            // Outside MainTabActivity the line after this opens nothing, so only links sent to the
            // browser open there.
            openInBrowser(context, uri.toString())
            return
        }
        (context as? MainTabActivity)?.openWebPage(uri.toString(), title)
    }

    fun openCustomerService(context: Activity?) {
        context ?: return
        // The address is looked up in the tree config for the current countryCode; when it is
        // missing, nothing opens.
        KVApp.get().getTreeConfigString(countryCode, ConfigKey.CustomerServiceWebAddress)?.let { url ->
            (context as? MainTabActivity)?.openWebPage(url)
        }
    }

    /**
     * Unlike the customer service address, this is a plain config value with no country lookup.
     */
    fun openForgottenEmail(context: Activity?) {
        context ?: return
        (KVApp.get().getConfigValue(ConfigKey.CustomerServiceForgottenEmail) as String?)?.let { url ->
            (context as? MainTabActivity)?.openWebPage(url)
        }
    }

    /**
     * The intent is aimed at the first text/html handler when one exists and is otherwise left
     * implicit. Any exception while starting it shows a toast instead.
     */
    fun openInBrowser(context: Context?, url: String?) {
        context ?: return
        url ?: return
        try {
            val browserIntent = Intent(Intent.ACTION_VIEW, url.toUri())
            val component = resolveBrowserComponent(context, url)
            if (component != null) {
                browserIntent.component = component
            }
            context.startActivity(browserIntent)
        } catch (ignored: Exception) {
            Toast.makeText(context, context.getString(R.string.no_browser_to_open_url), Toast.LENGTH_LONG).show()
        }
    }

    companion object {
        /**
         * At least one non-slash character must come before /b/, so /nl/b/acme matches and /b/acme
         * does not.
         */
        private val BRAND_TYPE = Regex("[^/]+/b/?.+")
        /**
         * The lookbehind puts the match start right after /b/, so a path ending in /b/acme yields
         * acme.
         */
        private val BRAND_CODE = Regex("(?<=/b/)(.*?)(?=/|$)(?:.*)?$")
        /**
         * Same rule as the brand type, but accepting either a c or an lc segment.
         */
        private val CATEGORY_TYPE = Regex("[^/]+/(c|lc)/?.+")
        private val CATEGORY_CODE = Regex("(?<=/(c|lc)/)(.*?)(?=/|$)(?:.*)?$")
        /**
         * Matches any path containing /a followed by a character, such as /about. PROMOTION_CODE
         * then needs a literal /a/, so /about yields null and later rules still run.
         */
        private val PROMOTION_TYPE = Regex("/a/?.+")
        private val PROMOTION_CODE = Regex("(?<=/a/)(.*?)(?=/|$)")
        /**
         * Only /search, /fr/search and /nl/search match; any other prefix or extra segment does
         * not.
         */
        private val SEARCH_TYPE = Regex("^(?:/fr|/nl)?/search$")

        /**
         * The type regex gates the path, and the whole value matched by the code regex is
         * returned, not a capture group.
         */
        private fun matchGroup(uri: Uri?, typeRegex: Regex, codeRegex: Regex): String? {
            val path = uri?.path ?: return null
            if (!typeRegex.containsMatchIn(path)) return null
            return codeRegex.find(path)?.value
        }

        // Query string without the sorting and paging parameters and the isMobileView flag normalizeUrl adds
        private fun getFilteredQuery(uri: Uri): String {
            // Each kept key contributes its first decoded value, in the order the keys appear. A
            // key without a value is dropped.
            val params = uri.queryParameterNames.mapNotNull { key ->
                val value = uri.getQueryParameter(key)
                val entry = if (value != null) "$key=$value" else null

                when (key) {
                    "sort",
                    "page",
                    "currentPage",
                    "current_page",
                    "size",
                    "pageSize",
                    "page_size",
                    "isMobileView",
                    -> null
                    else -> entry
                }
            }
            return params.joinToString("&")
        }

        /**
         * Returns null for paths with fewer than two segments.
         */
        private fun getLastSegmentIfMultiple(uri: Uri?): String? {
            if (uri == null) return null
            val segments = uri.pathSegments
            return if (segments.size >= 2) segments.last() else null
        }

        fun getBrandCode(uri: Uri?): String? = matchGroup(uri, BRAND_TYPE, BRAND_CODE)

        /**
         * The URL of [uri] when its path starts with one of the configured intercept paths (cart,
         * checkout, login, order confirmation), so the app opens it natively; else null.
         */
        fun getInterceptUrl(uri: Uri): String? {
            val path = uri.path ?: return null
            val interceptPaths = listOf(
                ConfigKey.CartInterceptPath,
                ConfigKey.CheckoutInterceptPath,
                ConfigKey.LoginInterceptPath,
                ConfigKey.OrderConfirmationInterceptPath,
            ).mapNotNull { KVApp.get().getConfigValue(it) as String? }
            // Missing config values are dropped by mapNotNull, and empty ones are skipped because
            // every path starts with an empty prefix.
            return if (interceptPaths.any { it.isNotEmpty() && path.startsWith(it) }) uri.toString() else null
        }

        fun getCategoryCode(uri: Uri?): String? = matchGroup(uri, CATEGORY_TYPE, CATEGORY_CODE)

        /**
         * The /p/ form, where the second-to-last segment is p in any case, wins over lp. For
         * example, /nl/soap/p/12345 gives 12345, and /nl/lp/summer gives summer.
         */
        fun getCodeFromPath(uri: Uri?): String? {
            return if (isPrefixedPage(uri)) {
                getLastSegmentIfMultiple(uri)
            } else if (isLandingPage(uri)) {
                getLastSegment(uri)
            } else {
                null
            }
        }

        fun resolvePromoCodeFromPath(uri: Uri?): String? = matchGroup(uri, PROMOTION_TYPE, PROMOTION_CODE)

        /**
         * A substring match against any configured path; a null url or a missing list gives false.
         */
        fun isPurchasedProductsUrl(url: String?): Boolean {
            val purchasedProductsUrls = KVApp.get().getConfigValue(ConfigKey.PurchasedProductsPaths) as List<String>?
            return purchasedProductsUrls?.any { url != null && url.contains(it) } == true
        }

        fun isPurchasedProductsInOfferUrl(url: String?): Boolean {
            val purchasedProductsInOfferUrls =
                KVApp.get().getConfigValue(ConfigKey.PurchasedProductsInOfferPaths) as List<String>?
            return purchasedProductsInOfferUrls?.any { url != null && url.contains(it) } == true
        }

        fun getSearchText(uri: Uri?): String? {
            val path = uri?.path ?: return null
            return if (SEARCH_TYPE.containsMatchIn(path)) uri.getQueryParameter("text") else null
        }

        /**
         * Taxonomy deeplink. Returns `true` with the last path segment that differs from the
         * configured TaxonomyDeeplinkPath, or null when that path is not configured or the URL
         * does not contain it.
         */
        fun parseTaxonomyDeeplink(url: String?): Pair<Boolean, String?>? {
            val taxonomyBasePath = KVApp.get().getConfigValue(ConfigKey.TaxonomyDeeplinkPath) as String?
                ?: return null
            if (url != null && !url.contains(taxonomyBasePath)) return null
            val segments = Uri.parse(url).pathSegments
            // The base path is compared with individual segments. For base taxonomy and a URL
            // ending /nl/taxonomy/summer the tab is summer, while a URL ending /nl/taxonomy gives
            // nl.
            val promotionCode = segments.filterNot { it == taxonomyBasePath }.lastOrNull()
            return Pair(true, promotionCode)
        }

        fun resolveImageUrl(imageUrl: String?): String? {
            // Absolute http(s) URLs are returned unchanged; null or blank input returns null.
            if (imageUrl != null && imageUrl.startsWith("http")) {
                return imageUrl
            }
            if (imageUrl != null && !imageUrl.isBlank()) {
                var baseImageUrl = KVApp.get().getConfigValue(ConfigKey.BaseUrlImages) as String?
                if (!TextUtils.isEmpty(baseImageUrl)) {
                    baseImageUrl = baseImageUrl?.replace("{lang}", countryCode)
                }
                // The base is prefixed with no slash added, so the configured base must end with
                // one.
                return baseImageUrl + imageUrl
            }
            return null
        }

        fun getLastSegment(uri: Uri?): String? {
            if (uri == null) return null
            val segments = uri.pathSegments
            return segments.lastOrNull()
        }

        fun normalizeUrl(url: String?): String? {
            // {lang} is filled before the blank check, so the placeholder can sit anywhere in the
            // URL.
            var normalized = url?.replace("{lang}", countryCode)
            if (normalized != null && !normalized.isBlank()) {
                if (!normalized.startsWith("http")) {
                    val baseUrl = KVApp.get().getConfigValue(ConfigKey.WebViewBaseURL) as String?
                    if (!normalized.startsWith("/") && baseUrl != null && !baseUrl.endsWith("/")) {
                        normalized = "/$normalized"
                    }
                    normalized = baseUrl + normalized
                }
            } else {
                normalized = null
            }
            val mobileView = KVApp.get().getConfigValue(ConfigKey.MobileView) as String?

            return if (mobileView != null && normalized != null && !normalized.contains(mobileView)) {
                val connector = if (normalized.contains("?")) "&" else "?"
                "$normalized$connector$mobileView"
            } else {
                normalized
            }
        }

        fun isFolderUrl(url: String?): Boolean {
            // A case-insensitive prefix match against any configured folder URL; a null url or
            // missing config gives false.
            return url?.let {
                val folderPaths = KVApp.get().getConfigValue(ConfigKey.FolderUrl) as List<String>?
                folderPaths?.any { path ->
                    url.startsWith(path, ignoreCase = true)
                } == true
            } == true
        }

        fun isFolderPage(uri: Uri): Boolean {
            val lastSegment = uri.lastPathSegment ?: return false
            return lastSegment == "folder" ||
                lastSegment == "folders" ||
                lastSegment == "depliant"
        }

        fun isLandingPage(uri: Uri?): Boolean {
            if (uri == null) return false
            // The lp segment may sit anywhere in the path, not only first.
            return uri.pathSegments.contains("lp")
        }

        fun isPrefixedPage(uri: Uri?): Boolean {
            if (uri == null) return false
            val segments = uri.pathSegments
            // Requires at least two segments, with p second to last, compared ignoring case.
            return segments.size >= 2 && segments[segments.size - 2].equals("p", ignoreCase = true)
        }
    }
}
