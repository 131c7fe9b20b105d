/*
 * Types of points banner, each paired with a fixed snake_case string value.
 */
package app.ui.account

enum class PointsBannerType(val value: String) {
    DEFAULT("default"),
    DONATE_POINTS("donate_points"),
    BABY_CLUB("baby_club"),
    FREE_PRODUCTS("free_products"),
    MISSING_POINTS("missing_points"),
    EXTRA_POINTS("extra_points"),
    DISMISSIBLE("dismissible")
}
