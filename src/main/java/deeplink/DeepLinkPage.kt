/*
 * Lists the app pages a club URL can map to, looked up by key.
 */
package deeplink

/** App pages a club URL can stand for (DeepLinkRouter.handleUrl); the MyKvClubUrl config keys name them. */
enum class DeepLinkPage {
    EXTRA_KORTING,
    BABYVORDEEL,
    ;

    companion object {
        /**
         * Compares constant names ignoring case, so "extra_korting" gives EXTRA_KORTING; a null or
         * unmatched key gives null.
         */
        fun fromKey(key: String?): DeepLinkPage? = entries.firstOrNull { it.name.equals(key, ignoreCase = true) }
    }
}
