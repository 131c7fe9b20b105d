/*
 * The navigation route patterns of the taxonomy screens, one per enum constant.
 */
package app.ui.taxonomy

/**
 * Braced segments are path arguments that navigation must fill in.
 */
enum class TaxonomyRoute(val route: String) {
    OVERVIEW("OVERVIEW"),
    CATEGORY_DETAILS("CATEGORY_DETAILS/{category}/{title}/{uid}");
}
